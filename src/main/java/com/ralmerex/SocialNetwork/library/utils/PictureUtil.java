package com.ralmerex.SocialNetwork.library.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class PictureUtil {
    /**
     * The file's bytes, or null when it can't be read.
     */
    public static byte[] getByteArrayFromPath(String path) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            return null;
        }
    }
}
