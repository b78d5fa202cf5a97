// Stand-in for Firebase's Realtime Database: a child read from the JSON tree.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.ParameterizedType;

public class DataSnapshot {
	
	private final String key;
	private final JsonElement value;
	
	DataSnapshot(String key, JsonElement value) {
		this.key = key;
		this.value = value;
	}
	
	public String getKey() {
		return key;
	}
	
	// the value as the type that the indicator's subclass names
	public <T> T getValue(GenericTypeIndicator<T> type) {
		return new Gson().fromJson(value, ((ParameterizedType) type.getClass().getGenericSuperclass()).getActualTypeArguments()[0]);
	}
}
