/*
 * Room data access for ReplaceValue rows: it reads all rows in positon order and updates, inserts
 * or deletes single rows matched by their id primary key.
 */
package com.dortarix.scanner.room;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Query;
import androidx.room.Update;
import androidx.room.Upsert;

import com.dortarix.scanner.room.entities.ReplaceValue;

import java.util.List;

@Dao
public interface ReplaceDao {

    @Query("SELECT * FROM ReplaceValue ORDER BY positon")
    List<ReplaceValue> getAll();

    @Update
    void update(ReplaceValue value);

    @Upsert
    void upsert(ReplaceValue value);

    @Delete
    void delete(ReplaceValue value);
}
