// Stand-in for Firebase's Realtime Database: a child read from the JSON tree.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.ParameterizedType;

public class DataSnapshot {
	
	private final JsonElement value;
	
	DataSnapshot(JsonElement value) {
		this.value = value;
	}
	
	// the value as the type that the indicator's subclass names
	public <T> T getValue(GenericTypeIndicator<T> type) {
		return new Gson().fromJson(value, ((ParameterizedType) type.getClass().getGenericSuperclass()).getActualTypeArguments()[0]);
	}
}
