/*
 * Gives this package one static access point to four android.provider.DocumentsContract calls.
 * Each public static method forwards its arguments unchanged to a private nested holder class, and
 * the holder calls the platform method of the same name. The private constructor and the abstract
 * modifier keep the class from being instantiated.
 */
package zallavan.aruq2023.providerDocument;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

abstract class DocumentsContractApi {
    private DocumentsContractApi() {
    }

    private static class DocumentsContractApi19Impl {
        static boolean isDocumentUri(Context context, Uri self) {
            return DocumentsContract.isDocumentUri(context, self);
        }

        static String getDocumentId(Uri self) {
            return DocumentsContract.getDocumentId(self);
        }
    }

    private static class DocumentsContractApi21Impl {
        static String getTreeDocumentId(Uri self) {
            return DocumentsContract.getTreeDocumentId(self);
        }

        static Uri buildDocumentUriUsingTree(Uri self, String parent) {
            return DocumentsContract.buildDocumentUriUsingTree(self, parent);
        }
    }


    static boolean isDocumentUri(Context context, Uri self) {
        return DocumentsContractApi19Impl.isDocumentUri(context, self);
    }

    static String getDocumentId(Uri self) {
        return DocumentsContractApi19Impl.getDocumentId(self);
    }

    static String getTreeDocumentId(Uri self) {
        return DocumentsContractApi21Impl.getTreeDocumentId(self);
    }

    /**
     * The parent argument is a document ID, not a URI. The returned document URI is built under
     * the tree URI passed as self, so access comes through that tree's grant.
     */
    static Uri buildDocumentUriUsingTree(Uri self, String parent) {
        return DocumentsContractApi21Impl.buildDocumentUriUsingTree(self, parent);
    }
}
