/*
 * Creates the one PreloadManager that getInstance returns, when this holder is first initialized.
 */
package com.dorrarex.SDK;

class PreloadManagerHolder{
    final static PreloadManager instance = new PreloadManager();
}
