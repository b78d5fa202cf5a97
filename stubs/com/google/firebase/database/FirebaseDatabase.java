// Stand-in for Firebase's Realtime Database: its content is the JSON file named by the system property firebase.database.
package com.google.firebase.database;

public class FirebaseDatabase {
	
	private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
	
	public static FirebaseDatabase getInstance() {
		return INSTANCE;
	}
	
	public DatabaseReference getReference(String path) {
		return new DatabaseReference(path);
	}
}
