/*
 * Holds one player's profile with getters only, so a User cannot change once it is built.
 * WebApi.toUser builds it from the server's JSON, and saveUser turns its getters back into form
 * parameters.
 */
package app.syterel.gamefriends.model;

import app.syterel.gamefriends.helper.HBirthday;

import java.io.Serializable;

/**
 * A player's profile as the server keeps it. Passed between screens in intents under "user".
 */
public class User implements Serializable {
    /**
     * Read from the server's "_id" key; saveUser never sends it, so a save goes out with the other
     * fields alone.
     */
    private String _id;
    private String playerName;
    private String characterId;
    private String name;
    /**
     * Birth timestamp in epoch milliseconds.
     */
    private Long birthday;
    private String country;
    private String language;
    private String bio;
    /**
     * 1 for male, 0 for female.
     */
    private int gender;
    /**
     * Bare avatar image name, without the host prefix.
     */
    private String avatarUrl;

    /**
     * Parameters follow field order, and WebApi.toUser passes its values by position, so
     * reordering the same-typed String parameters would swap fields without a compile error.
     */
    public User(String _id, String playerName, String characterId, String name, Long birthday, String country, String language, String bio, int gender, String avatarUrl) {
        this._id = _id;
        this.playerName = playerName;
        this.characterId = characterId;
        this.name = name;
        this.birthday = birthday;
        this.country = country;
        this.language = language;
        this.bio = bio;
        this.gender = gender;
        this.avatarUrl = avatarUrl;
    }

    public String get_id() {
        return _id;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getCharacterId() {
        return characterId;
    }

    public String getName() {
        return name;
    }

    public Long getBirthday() {
        return birthday;
    }

    /**
     * Derived from birthday through HBirthday on each call rather than stored.
     */
    public int getAge() {
        return HBirthday.milliSecondsToAge(birthday);
    }

    public String getCountry() {
        return country;
    }

    public String getLanguage() {
        return language;
    }

    public String getBio() {
        return bio;
    }

    public int getGender() {
        return gender;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
