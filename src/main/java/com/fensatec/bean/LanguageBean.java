/*
 * Holds a BCP 47 style language, script and region and builds a hyphenated tag from them, filling
 * gaps for Chinese first. toString rewrites the fields in place through the language, script and
 * region normalizers, in that order, then joins the non-empty parts, so later getter calls see the
 * normalized values.
 */
package com.fensatec.bean;

import android.text.TextUtils;

public class LanguageBean {

    /**
     * BCP 47 LANGUAGE SUBTAGS REGISTRY
     */
    private String language;// The language subtag
    private String script;  // The script subtag
    private String region;  // The region subtag

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getScript() {
        return script;
    }

    public void setScript(String script) {
        this.script = script;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    // 对language做一些特殊规格
    private void normalizeLanguage(){
        if(TextUtils.isEmpty(language)){
            return;
        }

        // Only "yue" is rewritten, to "zh"; every other value is left as it is.
        switch (language){
            case "yue":
                language = "zh";
                break;
        }
    }

    // 对script做一些特殊规格
    private void normalizeScript(){
        if(!TextUtils.isEmpty(script)){
            return;
        }
        // Script is filled only when it is empty and the language is "zh"; an unset region counts
        // as none, so it gets "Hans".
        if(!"zh".equals(language)){
            return;
        }
        // For example region "MO" gives "Hant", while "SG" or no region gives "Hans".
        switch (region == null ? "" : region){
            case "HK":
            case "MO":
            case "TW":
                script = "Hant";
                break;
            default:
                script = "Hans";
                break;
        }
    }

    // 对region做一些特殊规格
    public void normalizeRegion(){
        if(!TextUtils.isEmpty(region)){
            return;
        }
        if(!"zh".equals(language)){
            return;
        }

        // Reached through toString, script has already been set for any zh language, so "Hant"
        // maps to "TW" and anything else to "CN".
        if(script.equals("Hant")){
            region = "TW";
            return;
        }

        region = "CN";
    }

    @Override
    public String toString() {
        // Order matters: yue must become zh before a script is chosen, and script must be set
        // before region reads it. E.g. language "yue" with no script or region yields
        // "zh-Hans-CN", and a second call gives the same text because every field is then filled.
        normalizeLanguage();
        normalizeScript();
        normalizeRegion();

        StringBuilder sb = new StringBuilder();

        // language
        sb.append(language);

        // script
        if(!TextUtils.isEmpty(script)){
            sb.append("-");
            sb.append(script);
        }

        // region
        if(!TextUtils.isEmpty(region)){
            sb.append("-");
            sb.append(region);
        }

        return sb.toString();
    }
}
