package app.syterel.gamefriends.model;

import java.io.Serializable;

/**
 * What HomeActivity asks the server for. Ages are birth timestamps in epoch milliseconds (0 when
 * unset), "" is any country or language, gender 2 is any, and newest orders the newest players
 * first.
 */
public class Filter implements Serializable {
    private Long ageFrom;
    private Long ageTo;
    private String country;
    private String language;
    private int gender;
    private boolean newest;

    public Filter(Long ageFrom, Long ageTo, String country, String language, int gender, boolean newest) {
        this.ageFrom = ageFrom;
        this.ageTo = ageTo;
        this.country = country;
        this.language = language;
        this.gender = gender;
        this.newest = newest;
    }

    public Long getAgeFrom() {
        return ageFrom;
    }

    public void setAgeFrom(Long ageFrom) {
        this.ageFrom = ageFrom;
    }

    public Long getAgeTo() {
        return ageTo;
    }

    public void setAgeTo(Long ageTo) {
        this.ageTo = ageTo;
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

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public boolean getNewest() {
        return newest;
    }

    public void setNewest(boolean newest) {
        this.newest = newest;
    }
}
