package id.ralrivik.android.models.transaction;

import java.io.Serializable;

/**
 * One line of a payment report.
 */
public class DetailPayment implements Serializable {
}
