// Stand-in for Firebase's Realtime Database: a path into the JSON tree of the file named by the system property firebase.database.
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.Reader;
import java.util.Map;

public class DatabaseReference {
	
	private final String path;
	
	DatabaseReference(String path) {
		this.path = path;
	}
	
	// hands each child of the node to onChildAdded; with no file there are no children
	public ChildEventListener addChildEventListener(ChildEventListener listener) {
		String file = System.getProperty("firebase.database");
		if (file == null) return listener;
		JsonElement node;
		try (Reader reader = new FileReader(file)) {
			node = JsonParser.parseReader(reader);
		} catch (Exception e) {
			listener.onCancelled(new DatabaseError());
			return listener;
		}
		for (String key : path.split("/")) {
			if (key.isEmpty()) continue;
			node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(key) : null;
		}
		if (node == null || !node.isJsonObject()) return listener;
		String previous = null;
		for (Map.Entry<String, JsonElement> child : node.getAsJsonObject().entrySet()) {
			listener.onChildAdded(new DataSnapshot(child.getValue()), previous);
			previous = child.getKey();
		}
		return listener;
	}
}
