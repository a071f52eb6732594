/*
 * Runnable that calls FileCacheEngine.deleteTree on one path, so deleteAsync can remove the tree
 * off the caller's thread.
 */
package com.dorrarex.SDK;

class DeleteTask implements Runnable {
    final FileCacheEngine engine;
    final String path;

    DeleteTask(FileCacheEngine fileCacheEngine, String path) {
        this.engine = fileCacheEngine;
        this.path = path;
    }

    @Override
    public void run() {
        engine.deleteTree(path);
    }
}
