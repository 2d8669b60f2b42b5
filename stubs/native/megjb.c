/*
 * Stand-in for libmegjb.so, the native part of the China Mobile game-base billing SDK that
 * MyApplication.onCreate loads with System.loadLibrary("megjb"). It only has to load: the
 * billing stand-in in stubs/sdk does the SDK's work in Java, so nothing here is called.
 */
int megjb_loaded(void) {
    return 1;
}
