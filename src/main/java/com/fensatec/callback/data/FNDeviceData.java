/*
 * A plain mutable holder of device facts, all stored as strings, filled by setters and read back
 * by getters; nothing here reads the device itself.
 */
package com.fensatec.callback.data;

/**
 * Device description handed to the game.
 */
public class FNDeviceData {
    /**
     * Every field starts null and stays null until its setter runs; no setter checks or trims its
     * argument, so empty or null values pass through to the game.
     */
    private String model;
    private String brand;
    private String platform;
    private String os;
    private String country;
    private String language;
    /**
     * memory is kept as text, so its unit and format are whatever the caller that fills it writes.
     */
    private String memory;
    private String manufacturer;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getMemory() {
        return memory;
    }

    public void setMemory(String memory) {
        this.memory = memory;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }
}
