// Stand-in for the Baidu game SDK's IResponse (the result callback of its sign-in and billing
// service, not rebuilt): one method that receives a result code, a description and extra data.
package com.baidu.gamesdk;

public interface IResponse<T> {
    void onResponse(int resultCode, String resultDesc, T extraData);
}
