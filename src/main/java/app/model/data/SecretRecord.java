/*
 * A serializable string key and value, publicly mutable and never checked.
 */
package app.model.data;

import java.io.Serializable;

public class SecretRecord implements Serializable {
    public String key;
    public String value;
}
