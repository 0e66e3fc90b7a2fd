/*
 * Splits a URL query string into Ktor Parameters in one pass. The pass cuts a pair at each '&' and
 * remembers the first '=' in it. Each name and value is trimmed of surrounding whitespace, then
 * percent-decoded when plusIsSpace is set or copied raw otherwise. Parsing stops after limit
 * pairs, and pairs dropped for an empty name still count toward it.
 */
package app.core

import io.ktor.http.Parameters
import io.ktor.http.ParametersBuilder
import io.ktor.http.decodeURLQueryComponent

public abstract class QueryParser {
   public companion object {
      public fun parseQuery(
         query: String,
         startIndex: Int = 0,
         limit: Int = 1000,
         plusIsSpace: Boolean = true
      ): Parameters {
         // A start past the last index yields empty Parameters, so an empty query always does.
         if (startIndex > query.lastIndex) return Parameters.Empty
         val builder = ParametersBuilder()
         parseQueryInto(builder, query, startIndex, limit, plusIsSpace)
         return builder.build()
      }

      private fun parseQueryInto(
         builder: ParametersBuilder,
         query: String,
         startIndex: Int,
         limit: Int,
         plusIsSpace: Boolean
      ) {
         val lastIndex = query.lastIndex
         // Number of key-value pairs handled so far
         var count = 0
         // First equals symbol in the current key-value pair
         var equals = -1
         var start = startIndex
         for (i in startIndex..lastIndex) {
            // The limit is checked before each character, so with limit 1, "a=1&b=2" returns at
            // index 4 having kept only a.
            if (limit == count) return
            when (query[i]) {
               '&' -> {
                  addParameter(builder, query, start, equals, i, plusIsSpace)
                  count++
                  equals = -1
                  start = i + 1
               }

               '=' -> if (equals == -1) equals = i
            }
         }
         if (limit == count) return
         // Adds the segment after the last '&'; for "a=1&" that segment is empty and is dropped
         // for its empty name.
         addParameter(builder, query, start, equals, query.length, plusIsSpace)
      }

      private fun addParameter(
         builder: ParametersBuilder,
         query: String,
         start: Int,
         equals: Int,
         end: Int,
         plusIsSpace: Boolean
      ) {
         // A segment without '=' becomes a name with an empty value list, so "flag" maps flag to
         // no values.
         if (equals == -1) {
            val nameStart = skipLeadingWhitespace(start, end, query)
            val nameEnd = trimTrailingWhitespace(nameStart, end, query)
            if (nameEnd <= nameStart) return
            val name = if (plusIsSpace) query.decodeURLQueryComponent(nameStart, nameEnd) else query.substring(nameStart, nameEnd)
            builder.appendAll(name, emptyList())
         } else {
            val nameStart = skipLeadingWhitespace(start, equals, query)
            val nameEnd = trimTrailingWhitespace(nameStart, equals, query)
            if (nameEnd <= nameStart) return
            val name = if (plusIsSpace) query.decodeURLQueryComponent(nameStart, nameEnd) else query.substring(nameStart, nameEnd)
            val valueStart = skipLeadingWhitespace(equals + 1, end, query)
            val valueEnd = trimTrailingWhitespace(valueStart, end, query)
            // When plusIsSpace is set, only values turn '+' into a space; names are
            // percent-decoded but keep '+'.
            val value = if (plusIsSpace) query.decodeURLQueryComponent(valueStart, valueEnd, true) else query.substring(valueStart, valueEnd)
            builder.append(name, value)
         }
      }

      /**
       * Walks back from endIndex and returns the exclusive end just after the last non-whitespace
       * character, never going below startIndex.
       */
      private fun trimTrailingWhitespace(
         startIndex: Int,
         endIndex: Int,
         sequence: CharSequence
      ): Int {
         var index = endIndex
         while (index > startIndex) {
            val ch = sequence[index - 1]
            if (!ch.isWhitespace()) break

            index--
         }
         return index
      }

      /**
       * Returns the first non-whitespace index, or endIndex when the range is blank, which makes
       * the caller's end not exceed start.
       */
      private fun skipLeadingWhitespace(
         startIndex: Int,
         endIndex: Int,
         sequence: CharSequence
      ): Int {
         for (i in startIndex..<endIndex) {
            val ch = sequence[i]
            if (!ch.isWhitespace()) {
               return i
            }
         }
         return endIndex
      }
   }
}
