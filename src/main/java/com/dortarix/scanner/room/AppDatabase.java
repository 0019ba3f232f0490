/*
 * Room database holding the ReplaceValue table at schema version 1; Room generates the replaceDao
 * implementation.
 */
package com.dortarix.scanner.room;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.dortarix.scanner.room.entities.ReplaceValue;

@Database(entities = ReplaceValue.class, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    public abstract ReplaceDao replaceDao();
}
