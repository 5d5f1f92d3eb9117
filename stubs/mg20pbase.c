/* Stand-in for the music SDK's native library mg20pbase: empty, so that System.loadLibrary finds it. */
