/*
 * Lists supported languages, each with a human-readable label, and derives a lowercase code from
 * the constant name.
 */
package com.ixvarel.livesoccer.client.common.enums.data;

import java.util.Locale;

public enum Language {

    AR("Arabic"), BR("Brazilian Portuguese"), CN("Chinese"), DE("German"), ES("Spanish"), 
    EN("English (default)"), FR("French"), IT("Italian"), ID("Indian"), NL("Dutch"), 
    PL("Polish"), HU("Hungarian"), HE("Hebrew"), TR("Turkisch"), TH("Thailand"), 
    VN("Vietnam"), JP("Japenese"),FI("Suomi") , AB("Shqiptar"),BG("Bulgarian") , DK("Dansk") , GR("Greek") , KR("Korean"),
    US("American English") , NO("Norsk"), PT("Portuguese");

    private String detail;

    private Language(String detail) {
        this.detail = detail;
    }

    public String getDetail() {
        return this.detail;
    }

    /**
     * @return {@code name} lowercase i.e. fr,br,cn, 
     */
    public String code() {
        // Locale.ROOT keeps the result stable on devices with a Turkish default locale, where
        // lower-casing "ID" would otherwise give a dotless i; for example BR becomes "br".
        return toString().toLowerCase(Locale.ROOT);
    }

}
