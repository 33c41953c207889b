/*
 * Holds a backup's id and its time in milliseconds since the epoch. The no-argument constructor
 * stamps the current time and leaves id null.
 */
package com.mivelor.colornote.model;

/**
 * Entity for one row of BACKUP: when a backup was made.
 */
public class Backup {

    private Long id;
    private long timestamp;

    public Backup(Long id, long timestamp) {
        this.id = id;
        this.timestamp = timestamp;
    }

    public Backup() {
        this.timestamp = System.currentTimeMillis();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
