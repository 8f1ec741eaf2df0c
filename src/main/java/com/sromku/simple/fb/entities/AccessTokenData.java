/*
 * Holds the parts of a Facebook AccessToken (token string, source, expiry, last refresh and
 * permissions) so they can be stored as JSON and rebuilt later. toJson writes the source as its
 * enum name, both dates as epoch milliseconds and the permissions as an array, and the JSON
 * constructor reads that same shape back. toAccessToken hands the fields to the Facebook SDK to
 * make a live token again.
 */
package com.sromku.simple.fb.entities;

import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represent AccessToken {@link com.facebook.AccessToken} in a form that can be stored as JSON
 * 
 */
public class AccessTokenData {

	/**
	 * These key names are shared by toJson and the JSON constructor, so renaming one breaks
	 * reading back JSON that was stored earlier.
	 */
	private static final String FIELD_ACCESS_TOKEN = "accessToken";
	private static final String FIELD_ACCESS_TOKEN_SOURCE = "accessTokenSource";
	private static final String FIELD_EXPIRATION_TIME = "expirationTime";
	private static final String FIELD_LAST_REFRESH_TIME = "lastRefreshTime";
	private static final String FIELD_PERMISSIONS = "permissions";

	private String accessToken;
	private Date expirationTime;
	private Date lastRefreshTime;
	private AccessTokenSource accessTokenSource;
	private List<String> permissions;

	public AccessTokenData(String accessToken, Date expirationTime, Date lastRefreshTime, AccessTokenSource accessTokenSource, List<String> permissions) {
		super();
		this.accessToken = accessToken;
		this.expirationTime = expirationTime;
		this.lastRefreshTime = lastRefreshTime;
		this.accessTokenSource = accessTokenSource;
		this.permissions = permissions;
	}

	
	/**
	 * Each key is read only when isNull reports it present and non-null, so a missing key leaves
	 * its field null. Permissions is always a fresh list, and it stays empty when the key is
	 * absent. An unknown source name makes AccessTokenSource.valueOf throw
	 * IllegalArgumentException. For example, {"expirationTime":1000} gives a Date one second after
	 * the epoch.
	 */
	public AccessTokenData(JSONObject jsonObject) throws JSONException{
		if (!jsonObject.isNull(FIELD_ACCESS_TOKEN)) {
			this.accessToken = jsonObject.getString(FIELD_ACCESS_TOKEN);	
		}
		if (!jsonObject.isNull(FIELD_ACCESS_TOKEN_SOURCE)) {
			this.accessTokenSource = AccessTokenSource.valueOf(jsonObject.getString(FIELD_ACCESS_TOKEN_SOURCE));
		}
		if (!jsonObject.isNull(FIELD_EXPIRATION_TIME)) {
			this.expirationTime = new Date(jsonObject.getLong(FIELD_EXPIRATION_TIME));
		}
		if (!jsonObject.isNull(FIELD_LAST_REFRESH_TIME)) {
			this.lastRefreshTime = new Date(jsonObject.getLong(FIELD_LAST_REFRESH_TIME));
		}
		permissions = new ArrayList<String>();
		if (!jsonObject.isNull(FIELD_PERMISSIONS)) {
			JSONArray permissionsJsonArray = jsonObject.getJSONArray(FIELD_PERMISSIONS);
			for (int i=0; i<permissionsJsonArray.length(); i++) {
				permissions.add(permissionsJsonArray.getString(i));
			}
		}

	}

	/**
	 * A malformed string throws JSONException from the JSONObject parser before any field is set.
	 */
	public AccessTokenData(String jsonString) throws JSONException{
		this(new JSONObject(jsonString));
	}
	
	public String getAccessToken() {
		return accessToken;
	}

	public Date getExpirationTime() {
		return expirationTime;
	}

	public Date getLastRefreshTime() {
		return lastRefreshTime;
	}

	public AccessTokenSource getAccessTokenSource() {
		return accessTokenSource;
	}

	public List<String> getPermissions() {
		return permissions;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setExpirationTime(Date expirationTime) {
		this.expirationTime = expirationTime;
	}

	public void setLastRefreshTime(Date lastRefreshTime) {
		this.lastRefreshTime = lastRefreshTime;
	}

	public void setAccessTokenSource(AccessTokenSource accessTokenSource) {
		this.accessTokenSource = accessTokenSource;
	}

	public void setPermissions(List<String> permissions) {
		this.permissions = permissions;
	}


	/**
	 * The fields are passed as they are, so a permissions list left null by the first constructor
	 * or by setPermissions reaches the SDK as null.
	 */
	public AccessToken toAccessToken() {
		return AccessToken.createFromExistingAccessToken(accessToken, expirationTime, lastRefreshTime, accessTokenSource, permissions);
	}

	/**
	 * A JSONException is only logged, so the caller may get an object that holds just the keys
	 * written before the failure.
	 */
	public JSONObject toJson() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(FIELD_ACCESS_TOKEN, accessToken);
			// A null field is written as null, and the reading constructor's isNull check then
			// leaves that field null again.
			jsonObject.put(FIELD_ACCESS_TOKEN_SOURCE, accessTokenSource != null ? accessTokenSource.name() : null);
			jsonObject.put(FIELD_EXPIRATION_TIME, expirationTime != null ? expirationTime.getTime() : null);
			jsonObject.put(FIELD_LAST_REFRESH_TIME, lastRefreshTime != null ? lastRefreshTime.getTime() : null);
			// A null list is written as an empty array, so reading it back gives an empty list
			// instead of null.
			jsonObject.put(FIELD_PERMISSIONS, permissions != null ? new JSONArray(getPermissions()) : new JSONArray());
		} catch (JSONException e) {
			Log.e(getClass().getName(), "Error serializing access token to JSON", e);
		}
		return jsonObject;
	}
	
	
	@Override
	public String toString() {
		return "AccessTokenData [accessToken=" + accessToken + ", expirationTime=" + expirationTime + ", lastRefreshTime=" + lastRefreshTime + ", accessTokenSource=" + accessTokenSource + ", permissions=" + permissions + "]";
	}
}
