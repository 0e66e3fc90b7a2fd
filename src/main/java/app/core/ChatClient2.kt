/*
 * Holds a chat client's profile as nine nullable strings, with equality, hashing and text form
 * written out by hand. Two instances are equal only when every field matches, and equal instances
 * get the same hash, so the class can act as a map key or a list-diff item.
 */
package app.core

class ChatClient2(
    val avatarId: String?,
    val birthDate: String?,
    val clientId: String?,
    val creationDate: String?,
    val firstName: String?,
    val online: String?,
    val lastName: String?,
    val middleName: String?,
    val role: String?
) {
    /**
     * Fields are compared in declaration order and the first mismatch returns false; two nulls
     * count as equal, and a null against a non-null value does not.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true;
        if (other is ChatClient2) {
            if (avatarId != other.avatarId) return false;
            if (birthDate != other.birthDate) return false;
            if (clientId != other.clientId) return false;
            if (creationDate != other.creationDate) return false;
            if (firstName != other.firstName) return false;
            if (online != other.online) return false;
            if (lastName != other.lastName) return false;
            if (middleName != other.middleName) return false;
            if (role != other.role) return false;

            return true;
        } else {
            return false;
        }
    }

    override fun hashCode(): Int {
        // A null field adds 0. Each later step multiplies the running value by 31 and then adds
        // the next hash, so position matters: swapping the values of firstName and lastName
        // usually changes the result. If all nine fields are null, the result is 0.
        var result = avatarId?.hashCode() ?: 0;
        result = 31 * result + (birthDate?.hashCode() ?: 0);
        result = 31 * result + (clientId?.hashCode() ?: 0);
        result = 31 * result + (creationDate?.hashCode() ?: 0);
        result = 31 * result + (firstName?.hashCode() ?: 0);
        result = 31 * result + (online?.hashCode() ?: 0);
        result = 31 * result + (lastName?.hashCode() ?: 0);
        result = 31 * result + (middleName?.hashCode() ?: 0);
        result = 31 * result + (role?.hashCode() ?: 0);

        return result;
    }

    override fun toString(): String {
        // The online field is printed under the label isOnline.
        return "ChatClient(avatarId=$avatarId, birthDate=$birthDate, clientId=$clientId, creationDate=$creationDate, firstName=$firstName, isOnline=$online, lastName=$lastName, middleName=$middleName, role=$role)";
    }
}
