/*
 * Records wall-clock milliseconds at start and stop. While running, elapsed time is measured
 * against now, otherwise against the stop time, and it is truncated to whole seconds. reset()
 * restarts the count without touching running.
 */
package com.ixmedor.carwallpapers;

/**
 * Measures the time since start() or the last reset(), until stop().
 */
class Stopwatch {
    boolean running = false;
    private long startTime = 0;
    private long stopTime = 0;

    void start() {
        startTime = System.currentTimeMillis();
        running = true;
    }

    void stop() {
        stopTime = System.currentTimeMillis();
        running = false;
    }

    void reset() {
        startTime = System.currentTimeMillis();
        stopTime = startTime;
    }

    long getElapsedTimeSecs() {
        return ((running ? System.currentTimeMillis() : stopTime) - startTime) / 1000;
    }
}
