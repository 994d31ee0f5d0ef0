package com.garsazo.privacyscrubber.ui;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * Represents a task to run on a background thread.
 * 
 */
public abstract class BackgroundTask {
    
    /** Holds the worker thread; cleared once the task has finished. */
    ThreadHolder holder;
    
    /**
     * Implemented by sub-classes to perform some long-running activity as a background
     * task and return a result.
     */
    public abstract Object execute();
    
    /**
     * Creates the thread that will run this task.
     */
    public BackgroundTask() {        
        // The callback does nothing, so TaskRunner's final invokeLater has no visible effect. The
        // result of execute is discarded.
        EmptyRunnable empty = new EmptyRunnable(this);
        TaskRunner r = new TaskRunner(this, empty);
        Thread t = new Thread(r);
        // The thread is created here but not started; start() does that.
        holder = new ThreadHolder(t);
    }
    
    /**
     * Starts the task's thread unless it has already been cleared.
     */
    public final void start() {
        // Null once the task has finished, so start() after completion does nothing. A second
        // start() before then throws IllegalThreadStateException.
        Thread t = holder.getThread();
        if (t != null) {
            t.start();
        }
    }
    
    /**
     * Returns the MAC address of the local host's network interface, or a fixed
     * default address when it cannot be determined.
     */
    public static String getMacAddress() {
        InetAddress ip;
        String macAddress = null;
        try {
            ip = InetAddress.getLocalHost();
            NetworkInterface network = NetworkInterface.getByInetAddress(ip);

            // Only attempt if we successfully got a network interface.
            if (network != null) {
                byte[] ba = network.getHardwareAddress();
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < ba.length; i++) {
                    // Adding 0x100 forces three hex digits and substring(1) keeps the low two, so
                    // byte 0x0A becomes "10a" and then "0a".
                    buffer.append(Integer.toString((ba[i] & 0x0ff) + 0x100, 16).substring(1));
                }
                macAddress = buffer.toString().toUpperCase();
                // Twelve hex digits become dash-separated pairs, e.g. "001A2B3C4D5E" gives
                // "00-1A-2B-3C-4D-5E".
                macAddress = macAddress.substring(0, 2) + "-"
                           + macAddress.substring(2, 4) + "-"
                           + macAddress.substring(4, 6) + "-"
                           + macAddress.substring(6, 8) + "-"
                           + macAddress.substring(8, 10) + "-"
                           + macAddress.substring(10, 12);
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Falls back to a fixed address whenever none was obtained.
        if (macAddress == null || macAddress.trim().length() == 0) {
            macAddress = "01-56-D4-85-F8-99";
        }
        return macAddress;
    }
}
