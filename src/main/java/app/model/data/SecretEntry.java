/*
 * A serializable pair of strings with public mutable fields and no validation.
 */
package app.model.data;

import java.io.Serializable;

public class SecretEntry implements Serializable {
    public String key;
    public String value;
}
