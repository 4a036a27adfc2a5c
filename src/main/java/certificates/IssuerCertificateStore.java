/*
 * Indexes CA certificates by subject name and finds the CA whose public key verifies a given
 * certificate's signature. The constructor groups the certificates into insertion-ordered sets,
 * one per subject. findIssuer looks up the set for the certificate's issuer name and tries each
 * candidate in that order. Equality and hash code depend only on this index.
 */
package certificates;

import kotlin.jvm.internal.Intrinsics;

import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.security.auth.x500.X500Principal;


public final class IssuerCertificateStore implements IssuerLookup {
    /**
     * Maps each subject principal to a LinkedHashSet of certificates. A certificate equal to one
     * already in the set is dropped.
     */
    public final LinkedHashMap issuersByPrincipal;

    public IssuerCertificateStore(X509Certificate... caCerts) {
        Intrinsics.checkNotNullParameter(caCerts, "caCerts");
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        int length = caCerts.length;
        for (int i = 0; i < length; i++) {
            X509Certificate x509Certificate = caCerts[i];
            X500Principal subjectX500Principal = x509Certificate.getSubjectX500Principal();
            Intrinsics.checkNotNullExpressionValue(subjectX500Principal, "caCert.subjectX500Principal");
            // Several CAs may share one subject name, and all of them are kept under that name.
            Object obj = linkedHashMap.get(subjectX500Principal);
            if (obj == null) {
                obj = new LinkedHashSet();
                linkedHashMap.put(subjectX500Principal, obj);
            }
            ((Set) obj).add(x509Certificate);
        }
        this.issuersByPrincipal = linkedHashMap;
    }

    @Override
    public final X509Certificate findIssuer(X509Certificate x509Certificate) {
        X500Principal issuerX500Principal = x509Certificate.getIssuerX500Principal();
        // If no CA has a matching subject, there is no issuer and null is returned.
        Set<X509Certificate> set = (Set) issuersByPrincipal.get(issuerX500Principal);
        if (set == null) {
            return null;
        }
        Iterator<X509Certificate> it = set.iterator();
        while (true) {
            if (!it.hasNext()) {
                return null;
            }
            X509Certificate next = it.next();
            try {
                // verify throws when the key does not match or the check fails. Any exception
                // moves on to the next candidate, and the first success wins.
                x509Certificate.verify(next.getPublicKey());
                return next;
            } catch (Exception e) {
                // Not signed by this candidate; try the next one
            }
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        return (obj instanceof IssuerCertificateStore) && Intrinsics.areEqual(((IssuerCertificateStore) obj).issuersByPrincipal, this.issuersByPrincipal);
    }

    @Override
    public final int hashCode() {
        return this.issuersByPrincipal.hashCode();
    }
}
