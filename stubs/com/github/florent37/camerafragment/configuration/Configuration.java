// Stand-in for the CameraFragment library (not served; a camera can't be had here): the
// camera's settings, made with its Builder.
package com.github.florent37.camerafragment.configuration;

import java.io.Serializable;

public class Configuration implements Serializable {

    /** setCamera's value for the front camera; any other value is the rear one (7). */
    public static final int CAMERA_FACE_FRONT = 6;

    private int camera = 7;

    public int getCamera() {
        return camera;
    }

    public static class Builder {

        private final Configuration configuration = new Configuration();

        public Builder setCamera(int camera) {
            configuration.camera = camera;
            return this;
        }

        /** The recording stops when the app says so (its own timer). */
        public Builder setVideoDuration(int milliseconds) {
            return this;
        }

        public Configuration build() {
            return configuration;
        }
    }
}
