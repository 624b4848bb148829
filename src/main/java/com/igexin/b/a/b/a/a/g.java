/*
 * Forwards three callbacks to the host d. Received data goes to d.access$6900, an event sends
 * empty message 3 through the host's o, and an exception is logged before host.b() runs.
 */
package com.igexin.b.a.b.a.a;

import com.igexin.b.a.c.a;

class g implements com.igexin.b.a.b.a.a.a.c {
   final d a_4;

   g(d host) {
      this.a_4 = host;
   }

   @Override
   public void a(k data) {
      d.access$6900(this.a_4, data);
   }

   @Override
   public void a(com.igexin.b.a.b.e event) {
      this.a_4.o.sendEmptyMessage(3);
   }

   @Override
   public void a(Exception ex) {
      a.b(d.e_3 + "|w ex = " + ex.toString());
      this.a_4.b();
   }
}
