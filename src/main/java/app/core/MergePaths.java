/*
 * Combines the paths of the shape contents that come before it into one path. It either appends
 * them as they are or applies a boolean path operation chosen by the descriptor's mode.
 * absorbContent must run first, to take those contents out of the shared list. getPath then
 * rebuilds result on each call and returns an empty path when the descriptor is hidden. In the
 * boolean modes, the first absorbed content forms one operand and all the others form the second.
 */
package app.core;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class MergePaths implements PathContent, PathOperand {
   public final Path firstPath = new Path();
   public final String name;
   public final Path remainingPaths = new Path();
   public final android.graphics.Path result = new android.graphics.Path();
   /**
    * absorbContent fills this list nearest first, so index 0 holds the content just before this
    * element in the original list.
    */
   public final List contents = new ArrayList<>();
   public final MergeDescriptor descriptor;

   public MergePaths(MergeDescriptor descriptor) {
      this.name = descriptor.getName();
      this.descriptor = descriptor;
   }

   public final void addAllPaths() {
      for(int i = 0; i < this.contents.size(); ++i) {
         // MERGE mode appends the paths in contents order, with no boolean operation.
         this.result.addPath(((PathContent)this.contents.get(i)).getPath());
      }

   }

   @Override
   public void setContents(List contentsBefore, List contentsAfter) {
      // The content lists are passed on to every absorbed content; this element keeps no copy of
      // them.
      for(int i = 0; i < this.contents.size(); ++i) {
         PathContent content = (PathContent)this.contents.get(i);
         content.setContents(contentsBefore, contentsAfter);
      }

   }

   @Override
   public void absorbContent(ListIterator iterator) {
      // skip back to this element, then take over every path content before it
      while(iterator.hasPrevious() && iterator.previous() != this) {
      }

      while(iterator.hasPrevious()) {
         Content content = (Content)iterator.previous();
         // Contents that are not paths stay where they are. Each path content that is taken is
         // removed from the caller's list.
         if (content instanceof PathContent) {
            this.contents.add((PathContent)content);
            iterator.remove();
         }
      }

   }

   /**
    * At least one absorbed content is needed, because contents.get(0) below throws on an empty
    * list.
    */
   public final void applyOp(Path.Op op) {
      this.remainingPaths.reset();
      this.firstPath.reset();

      int i;
      // Contents from index 1 to the end go into remainingPaths, walked from last to first; index
      // 0 is handled separately below.
      for(i = this.contents.size() - 1; i >= 1; --i) {
         PathContent content = (PathContent)this.contents.get(i);
         if (content instanceof ContentGroup) {
            ContentGroup group = (ContentGroup)content;
            List groupContents = group.getPathList();

            for(int j = groupContents.size() - 1; j >= 0; --j) {
               android.graphics.Path path = ((PathContent)groupContents.get(j)).getPath();
               // The group's matrix is applied in place to the path object that the child returns,
               // before that path is added.
               path.transform(group.getTransformationMatrix());
               this.remainingPaths.addPath(path);
            }
         } else {
            this.remainingPaths.addPath(content.getPath());
         }
      }

      PathContent firstContent = (PathContent)this.contents.get(0);
      if (firstContent instanceof ContentGroup) {
         ContentGroup group = (ContentGroup)firstContent;
         List groupContents = group.getPathList();

         for(i = 0; i < groupContents.size(); ++i) {
            android.graphics.Path path = ((PathContent)groupContents.get(i)).getPath();
            path.transform(group.getTransformationMatrix());
            this.firstPath.addPath(path);
         }
      } else {
         this.firstPath.set(firstContent.getPath());
      }

      // For example, say the list order is A, B, C, then this element. Then contents is [C, B, A],
      // firstPath is C and remainingPaths is A plus B. With SUBTRACT, REVERSE_DIFFERENCE gives (A
      // and B) minus C.
      this.result.op(this.firstPath, this.remainingPaths, op);
   }

   @Override
   public android.graphics.Path getPath() {
      // result is cleared first, so repeated calls do not pile up earlier paths.
      this.result.reset();
      if (this.descriptor.isHidden()) {
         return this.result;
      } else {
         switch(this.descriptor.getMode()) {
         case MERGE:
            this.addAllPaths();
            break;
         case ADD:
            this.applyOp(Path.Op.UNION);
            break;
         case SUBTRACT:
            this.applyOp(Path.Op.REVERSE_DIFFERENCE);
            break;
         case INTERSECT:
            this.applyOp(Path.Op.INTERSECT);
            break;
         case EXCLUDE_INTERSECTIONS:
            this.applyOp(Path.Op.XOR);
            break;
         // Any mode not listed leaves result empty.
         default:
            break;
         }

         return this.result;
      }
   }
}
