/*
 * Card brand row stored by ORMLite, with value equality over name, codename and logo. The
 * generated id is left out of both equals and hashCode, so a stored brand and an unsaved copy with
 * the same three strings compare equal.
 */
package pl.syvelia.paymentsmobile.dotpay.model.Json;

import com.j256.ormlite.field.DatabaseField;

/**
 * Card brand: name, code name and logo URL.
 */
public class Brand {

    /**
     * Set by the database on insert; it plays no part in equality.
     */
    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String codename;
    @DatabaseField
    private String logo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCodename() {
        return codename;
    }

    public void setCodename(String codename) {
        this.codename = codename;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Brand that = (Brand) o;
        // Each comparison is null-safe: two null names count as equal, while one null and one
        // non-null do not.
        return (name != null ? name.equals(that.name) : that.name == null)
                && (codename != null ? codename.equals(that.codename) : that.codename == null)
                && (logo != null ? logo.equals(that.logo) : that.logo == null);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields as equals, with null counted as 0, so equal brands get
        // equal hashes; three nulls give 0.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (codename != null ? codename.hashCode() : 0);
        return 31 * result + (logo != null ? logo.hashCode() : 0);
    }
}
