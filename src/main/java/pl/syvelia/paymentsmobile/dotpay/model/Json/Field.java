/*
 * Form input stored by ORMLite as a child row of its Form. Every validation attribute, max_len and
 * required included, stays a raw string, so callers must parse them. The choices of a select are
 * not a database column, so they exist only on the parsed object.
 */
package pl.syvelia.paymentsmobile.dotpay.model.Json;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;
import java.util.Collection;

/**
 * One input of a payer form: name, label, validation (regex, max_len, required) and, for a
 * select, its choices.
 */
public class Field {

    @DatabaseField(generatedId = true)
    private long dbId;
    @DatabaseField
    private String name;
    @DatabaseField
    private String label;
    @DatabaseField
    private String regex;
    /**
     * Kept as text; it is not turned into a number here.
     */
    @DatabaseField
    private String max_len;
    @DatabaseField
    private String required;
    @DatabaseField
    private String type;
    /**
     * The JSON key is "default", which is a Java keyword, so it is mapped onto defaultValue.
     */
    @SerializedName("default")
    @DatabaseField
    private String defaultValue;
    @DatabaseField
    private String description_html;
    @DatabaseField
    private String description_text;
    /**
     * Has no DatabaseField, so it is not stored; a Field read back from the database has an empty
     * list.
     */
    private Collection<Choice> choices = new ArrayList<>();
    /**
     * Foreign key to the owning Form; Form's foreign collection finds its fields through this
     * column.
     */
    @DatabaseField(foreign = true)
    private Form form;

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public String getRegex() {
        return regex;
    }

    public String getMax_len() {
        return max_len;
    }

    public String getRequired() {
        return required;
    }

    public String getType() {
        return type;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public Collection<Choice> getChoices() {
        return choices;
    }

    public String getDescription_html() {
        return description_html;
    }

    public String getDescription_text() {
        return description_text;
    }

    /**
     * Leaves out type, descriptions and choices.
     */
    @Override
    public String toString() {
        return "Field{name='" + name + "', label='" + label + "', regex='" + regex + "', max_len='" + max_len
                + "', required='" + required + "', default='" + defaultValue + "'}";
    }
}
