/*
 * Holds three optional strings, name, value and comment, with value-based equality. equals and
 * hashCode both use exactly these three fields, so equal objects hash alike, and null fields
 * compare equal through Objects.equals and Objects.hash.
 */
package app.go;

import java.io.Serializable;
import java.util.Objects;

public final class NodeProperties implements Serializable {
    public String name;
    public String value;
    public String comment;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        NodeProperties other = (NodeProperties) obj;
        return Objects.equals(this.name, other.name) && Objects.equals(this.value, other.value) && Objects.equals(this.comment, other.comment);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.name, this.value, this.comment);
    }
}
