/*
 * Declares one callback that passes the selected color as a string.
 */
package com.example.id_photo.Interface;

public interface SwitchColor {

    public void switchColor(String selColor);
}
