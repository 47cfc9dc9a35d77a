/*
 * Generic data slot over BaseApiResponse; T stays null until set. ResultSet<T> wraps a list, so
 * paged replies nest as DataResponse<ResultSet<X>>.
 */
package com.rentarix.appstore.response;

import java.util.List;

/**
 * 外层加上 data；各接口的回应只给出 data 的类型（fastjson / Gson 按子类的类型参数填入）。
 * 分页的列表是 {"data":{"result_set":[...]}}，即 ResultSet。
 */
public class DataResponse<T> extends BaseApiResponse {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public static class ResultSet<T> {
        private List<T> result_set;

        public List<T> getResult_set() {
            return result_set;
        }

        public void setResult_set(List<T> result_set) {
            this.result_set = result_set;
        }
    }
}
