// Stand-in for Luban (top.zibin.luban.OnCompressListener), which no registry here serves: hears
// when compression starts, and gets the compressed file (or the original when it was left as it is)
// or the error.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(int index, File file);

    void onError(int index, Throwable e);
}
