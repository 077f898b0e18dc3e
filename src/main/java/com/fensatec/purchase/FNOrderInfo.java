/*
 * Describes one purchase request: product ids, display text, amounts, pass-through parameters and
 * a notification URL. It is Serializable so it can travel between components, and it can be filled
 * either through one of the constructors or through the chained setters, whose build() simply
 * returns the same object. FNOrderResult stores it as the order currently in progress.
 */
package com.fensatec.purchase;

import java.io.Serializable;

public class FNOrderInfo  implements Serializable {

    public String Pid;
    public String StorePid;
    public String Title;
    public int Amount;
    public int AmountUsd;
    public String Desc;
    public String Params;
    public String MoldelId;
    public String ContentType;
    public String Scene;
    /**
     * Defaults to empty rather than null, and the constructor without a notiUrl argument keeps it
     * empty.
     */
    public String notiUrl = "";

    public FNOrderInfo() {
    }

    /**
     * Copies the single amount into both Amount and AmountUsd; for example amount 499 gives Amount
     * 499 and AmountUsd 499. Use setAmountUsd afterwards for a different value.
     */
    public FNOrderInfo(String pid, String storePid, String scene, int amount, String params, String title, String desc, String contentType) {
        Pid = pid;
        Amount = amount;
        AmountUsd = amount;
        Params = params;
        Title = title;
        Desc = desc;
        StorePid = storePid;
        ContentType = contentType;
        Scene = scene;
        notiUrl = "";
    }

    public FNOrderInfo(String pid, String storePid, String scene, int amount, String params, String title, String desc, String contentType, String notiUrl) {
        Pid = pid;
        Amount = amount;
        AmountUsd = amount;
        Params = params;
        Title = title;
        Desc = desc;
        StorePid = storePid;
        ContentType = contentType;
        Scene = scene;
        this.notiUrl = notiUrl;
    }

    /**
     * Has no store id argument, so StorePid stays null; MoldelId is likewise left unset by every
     * constructor.
     */
    public FNOrderInfo(String productId, String scene, int amount, String params, String Title, String Desc, String contentType, String notiUrl) {
        Pid = productId;
        Amount = amount;
        AmountUsd = amount;
        Params = params;
        this.Title = Title;
        this.Desc = Desc;
        ContentType = contentType;
        Scene = scene;
        this.notiUrl = notiUrl;
    }

    /**
     * Setters mutate this object and return it so calls can be chained; none of them touch
     * notiUrl, which only the constructors set.
     */
    public FNOrderInfo setPid(String productId) {
        Pid = productId;
        return this;
    }

    public FNOrderInfo setStorePid(String storePid) {
        StorePid = storePid;
        return this;
    }

    public FNOrderInfo setTitle(String title) {
        Title = title;
        return this;
    }

    public FNOrderInfo setAmount(int amount) {
        Amount = amount;
        return this;
    }

    public FNOrderInfo setAmountUsd(int amountUsd) {
        AmountUsd = amountUsd;
        return this;
    }

    public FNOrderInfo setDesc(String desc) {
        Desc = desc;
        return this;
    }

    public FNOrderInfo setParams(String params) {
        Params = params;
        return this;
    }
    
    public FNOrderInfo setMoldelId(String moldelId) {
        MoldelId = moldelId;
        return this;
    }

    public FNOrderInfo setContentType(String contentType) {
        ContentType = contentType;
        return this;
    }

    public FNOrderInfo setScene(String scene) {
        Scene = scene;
        return this;
    }

    /**
     * Returns this object itself, not a copy, so later setter calls still change what was built.
     */
    public FNOrderInfo build() {
        return this;
    }

    @Override
    public String toString() {
        return "FNOrderInfo{" +
                "Pid='" + Pid + '\'' +
                ", StorePid='" + StorePid + '\'' +
                ", Title='" + Title + '\'' +
                ", Amount=" + Amount +
                ", AmountUsd=" + AmountUsd +
                ", Desc='" + Desc + '\'' +
                ", Params='" + Params + '\'' +
                ", MoldelId='" + MoldelId + '\'' +
                ", ContentType='" + ContentType + '\'' +
                ", Scene='" + Scene + '\'' +
                ", notiUrl='" + notiUrl + '\'' +
                '}';
    }
}
