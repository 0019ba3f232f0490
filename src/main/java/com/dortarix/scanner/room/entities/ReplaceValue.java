/*
 * A Room row for one replacement rule, Serializable so it can travel in a Bundle.
 */
package com.dortarix.scanner.room.entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;
import java.util.UUID;

@Entity
public class ReplaceValue implements Serializable {

    @PrimaryKey
    public long id = UUID.randomUUID().getMostSignificantBits();
    public boolean active;
    public int positon;
    public String value;
    public String replacement;
}
