/*
 * Adapts an HTTP protobuf-result callback for the held task: a network failure passes -3 and any
 * other failure passes 1, while success stores the result and handles it directly or by posting a
 * c.
 */
package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.http.HttpClient;

class b extends HttpClient.ProtoResultCallback {
   final a a_3;

   b(final a task) {
      this.a_3 = task;
   }

   @Override
   public void onFailed(HttpClient.HttpStateError error) {
      if(error == HttpClient.HttpStateError.NETWORK_ERROR) {
         a.access$3900(this.a_3, -3);
      } else {
         a.access$3900(this.a_3, 1);
      }

   }

   @Override
   public void onSuccess(String result) {
      this.a_3.h = result;
      if(this.a_3.a()) {
         this.a_3.f(result);
      } else {
         // 不在目标线程时，投递到 handler 上处理结果
         this.a_3.g.post(new c(this, result));
      }
   }
}
