/*
 * Keeps a ConnectivityManager and answers two calls: a wraps the given constraints and this
 * controller into a new object, and b tests a work spec.
 */
package work.network;

import Q0.q_2;

import android.net.ConnectivityManager;

public final class NetworkConstraintController implements N0.d_2 {
    public final ConnectivityManager connectivityManager;

    public NetworkConstraintController(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

    @Override
    public final B5.c_2 a(I0.e_2 constraints) {
        return new B5.c_2(new C5.d_2(constraints, this, null, 3), e5.j_2.b, -2, A5.a_2.SUSPEND);
    }

    @Override
    public final boolean b(q_2 workSpec) {
        // A work spec matches exactly when a() on its j field returns something non-null.
        return workSpec.j.a() != null;
    }
}
