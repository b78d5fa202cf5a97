// Stand-in for Firebase's Realtime Database: an anonymous subclass names the type a value is read as.
package com.google.firebase.database;

public abstract class GenericTypeIndicator<T> {
}
