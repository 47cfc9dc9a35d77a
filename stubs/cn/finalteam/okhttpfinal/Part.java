// Stand-in for okhttpfinal (cn.finalteam.okhttpfinal), which no registry serves: one common form field.
package cn.finalteam.okhttpfinal;

public class Part {
    final String key;
    final String value;

    public Part(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
