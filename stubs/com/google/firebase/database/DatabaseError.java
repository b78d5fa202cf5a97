// Stand-in for Firebase's Realtime Database: a read failed (the app reads nothing from it).
package com.google.firebase.database;

public class DatabaseError {
}
