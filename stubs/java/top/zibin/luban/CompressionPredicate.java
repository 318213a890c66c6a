// Stand-in for Luban (top.zibin.luban.CompressionPredicate), which no registry here serves: says
// whether a path should be compressed (false: handed back as it is).
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
