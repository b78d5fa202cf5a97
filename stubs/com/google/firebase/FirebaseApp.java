// Stand-in for Firebase (not to be had here): the app's screens only initialize it.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
	
	private static final FirebaseApp INSTANCE = new FirebaseApp();
	
	public static FirebaseApp initializeApp(Context context) {
		return INSTANCE;
	}
}
