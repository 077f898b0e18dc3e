/*
 * Plain mutable holder for an access token with an id, user name, password and optional expiry; it
 * has no logic beyond getters and setters.
 */
package com.fensatec.liboversea;

public class FNGoogleAccessToken {
    private String accessToken;
    private String Id;
    private Long expires;
    private String UserName;
    private String Password;

    /**
     * The constructor does not set expires, so getExpires returns null until setExpires is called;
     * no check is made on any argument, and each value is stored exactly as passed.
     */
    public FNGoogleAccessToken(String token,
                               String id,
                               String userName,
                               String password) {
        accessToken = token;
        Id = id;
        UserName = userName;
        Password = password;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public Long getExpires() {
        return expires;
    }

    public String getUserName() {
        return UserName;
    }

    public String getPassword() {
        return Password;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExpires(Long expires) {
        this.expires = expires;
    }
}
