// Stand-in for okhttpfinal (cn.finalteam.okhttpfinal), which no registry serves: the host of a request's life cycle.
package cn.finalteam.okhttpfinal;

public interface HttpCycleContext {
    String getHttpTaskKey();
}
