/*
 * Runs the procurement cart screen: it keeps the cart in memory, checks the order form and passes
 * API work to the interactor. Products picked in the view reach the cart through
 * setSelectedProduct2 and checkCart, or through addCart, and are stored in a map keyed by product
 * id. After each cart change, countCart recomputes the total and pushes the text to the view. The
 * choice of activity type (onCheckJenis, then onSuccessGetJenis, then setSelectedStore) and the
 * chosen alokasi feed checkProcess, which builds the order request. Interactor results come back
 * through the InteractorOutput callbacks.
 */
package id.ralrivik.android.feature.pengadaan.main;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.models.DialogModel;
import id.ralrivik.android.models.alokasi.Alokasi;
import id.ralrivik.android.models.alokasi.AlokasiRestModel;
import id.ralrivik.android.models.cart.Cart;
import id.ralrivik.android.models.product.Product;
import id.ralrivik.android.models.transaction.Order;
import id.ralrivik.android.models.transaction.RequestTransaction;
import id.ralrivik.android.models.transaction.TransactionRestModel;
import id.ralrivik.android.utils.AppConstant;
import id.ralrivik.android.utils.Helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class PengadaanPresenter extends BasePresenter<PengadaanContract.View> implements PengadaanContract.Presenter, PengadaanContract.InteractorOutput {
   private final Context context;
   private final PengadaanContract.View view;
   private PengadaanInteractor interactor;
   private CalendarDay date;
   private TransactionRestModel transactionRestModel;
   private AlokasiRestModel pengadaanRestModel;
   /**
    * Cart lines keyed by product id, so each product has at most one line, and adding it again
    * raises that line's count.
    */
   private HashMap<String, Cart> carts;
   /**
    * Set by updateAlokasi; its id is both checked and sent as the order id in checkProcess.
    */
   private Alokasi alokasi;
   /**
    * Choices for the activity-type dialog, rebuilt on each successful fetch.
    */
   private ArrayList<DialogModel> jeniss;
   /**
    * The currently chosen activity type, passed back to the dialog as its current selection.
    */
   private DialogModel jenis;

   /**
    * Turns every cart line into a request item holding the product id and count, so the order
    * follows the cart's contents when checkProcess calls it. An empty cart yields an empty list,
    * and the items follow HashMap iteration order, not the order they were added.
    */
   private final List<RequestTransaction.Barang> getBarang() {
      ArrayList<RequestTransaction.Barang> content = new ArrayList<>();
      if (this.carts.size() == 0) {
         return content;
      } else {
         Iterator<Cart> iterator = this.carts.values().iterator();

         while(iterator.hasNext()) {
            Cart cart = iterator.next();
            RequestTransaction.Barang barang = new RequestTransaction.Barang();
            String value;
            if (cart.getProduct() == null) {
               value = null;
            } else {
               Product product = cart.getProduct();
               value = product.getId_product();
            }

            barang.setId_product(value);
            barang.setAmount_product(cart.getCount());
            // Only an exact empty-string note triggers the fallback; any other note is sent
            // through String.valueOf.
            if (Objects.equals(cart.getNote(), "")) {
               // Without a note the product item is sent instead
               value = null;
               Product product;
               if (cart.getProduct() == null) {
                  product = null;
               } else {
                  product = cart.getProduct();
               }

               if (product != null) {
                  value = product.getItem();
               }

               barang.setNotes(value);
            } else {
               barang.setNotes(String.valueOf(cart.getNote()));
            }

            content.add(barang);
         }

         return content;
      }
   }

   /**
    * Adds one unit of a product. The stock string is parsed before any branch, even for products
    * without stock tracking, so a non-numeric stock throws here. countCart runs at the end on
    * every path, including the ones that only show a message.
    */
   @Override
   public void addCart(Product data) {
      String decimal = AppConstant.DECIMAL.INSTANCE.getDecimalData();
      String stock = data.getStock();

      double s = Double.parseDouble(stock);
      double count;
      // An existing line goes up by one. The stock cap applies only when have_stock is "1": with
      // stock "3" and a count of 3, the new count 4 exceeds 3, so the line stays at 3 and a "Max
      // Stock" message is shown.
      if (this.carts.containsKey(data.getId_product())) {
         Cart newCart = this.carts.get(data.getId_product());
         Double cartCount;
         if (newCart == null) {
            cartCount = null;
         } else {
            cartCount = newCart.getCount();
         }

         count = cartCount + (double)1;
         if (Objects.equals(data.getHave_stock(), "1")) {
            if (count <= s) {
               newCart.setCount(count);
               this.getPengadaanView().addCart(newCart);
            } else if (Objects.equals(decimal, "No Decimal")) {
               this.getPengadaanView().showMessage(999, "Max Stock " + Helper.INSTANCE.convertToCurrency(s));
            } else {
               this.getPengadaanView().showMessage(999, "Max Stock " + s);
            }
         } else {
            newCart.setCount(count);
            this.getPengadaanView().addCart(newCart);
         }
      } else if (Objects.equals("0", data.getHave_stock())) {
         Cart newCart = new Cart();
         newCart.setProduct(data);
         count = (double)1;
         newCart.setCount(count);
         Map<String, Cart> cartMap = this.carts;
         String productId = data.getId_product();

         cartMap.put(productId, newCart);
         this.getPengadaanView().addCart(newCart);
      } else if (s > (double)0) {
         Cart newCart = new Cart();
         newCart.setProduct(data);
         count = (double)1;
         newCart.setCount(count);
         Map<String, Cart> cartMap = this.carts;
         String productId = data.getId_product();

         cartMap.put(productId, newCart);
         this.getPengadaanView().addCart(newCart);
      } else {
         this.getPengadaanView().showMessage(999, "Product stock is empty");
      }

      this.countCart();
   }

   /**
    * Only products whose posisi is exactly Boolean.TRUE are added; false or null is ignored
    * without any message.
    */
   @Override
   public void checkCart(Product data) {
      if (Objects.equals(data.getPosisi(), Boolean.TRUE)) {
         this.addCart(data);
      }

   }

   /**
    * Checks the form in a fixed order (note, activity name, activity type, then the chosen
    * alokasi) and stops at the first failure with a message. name_subkegiatan is passed through
    * unchecked, and a null argument throws at its length() call. When all checks pass, it sends
    * the order built from the view total and the cart items, with payment type fixed at 1.
    */
   @Override
   public void checkProcess(String note, String name_kegiatan, String name_subkegiatan, String jeniskegiatan) {
      boolean noAlokasi;
      int empty = note.length();
      noAlokasi = false;
      // Each length check turns empty into 1 so that a non-zero value means the field failed.
      if (empty == 0) {
         empty = 1;
      } else {
         empty = 0;
      }

      if (empty != 0) {
         this.view.showMessage(999, "Catatan harus diisi, Jika ada detail produk atau yang lain");
      } else {
         empty = name_kegiatan.length();
         if (empty == 0) {
            empty = 1;
         } else {
            empty = 0;
         }

         if (empty != 0) {
            this.view.showMessage(999, "Nama Kegiatan Harus dipilih");
         } else {
            empty = jeniskegiatan.length();
            if (empty == 0) {
               empty = 1;
            } else {
               empty = 0;
            }

            if (empty != 0) {
               this.view.showMessage(999, "Jenis Kegiatan Harus dipilih");
            } else {
               Alokasi currentAlokasi = this.alokasi;
               String alokasiId;
               if (currentAlokasi == null) {
                  alokasiId = null;
               } else {
                  alokasiId = currentAlokasi.getId_alokasi();
               }

               // A missing or empty alokasi id reports the same message as a missing jenis kegiatan.
               if (alokasiId == null || alokasiId.length() == 0) {
                  noAlokasi = true;
               }

               if (noAlokasi) {
                  this.view.showMessage(999, "Jenis Kegiatan Harus dipilih");
               } else {
                  double total_order = this.view.getTotalValue();
                  RequestTransaction transactions = new RequestTransaction();
                  transactions.setPayment_type(1);
                  transactions.setTotal_order(total_order);
                  Alokasi orderAlokasi = this.alokasi;
                  String orderId;
                  if (orderAlokasi == null) {
                     orderId = null;
                  } else {
                     orderId = orderAlokasi.getId_alokasi();
                  }

                  transactions.setId(orderId);
                  transactions.setNote(note);
                  transactions.setName_kegiatan(name_kegiatan);
                  transactions.setName_subkegiatan(name_subkegiatan);
                  transactions.setJeniskegiatan(jeniskegiatan);
                  transactions.setProduct(this.getBarang());
                  PengadaanInteractor orderInteractor = this.interactor;
                  Context orderContext = this.context;
                  TransactionRestModel restModel = this.transactionRestModel;
                  // Loading is hidden later in onSuccessOrder or onFailedAPI.
                  orderInteractor.callOrderAPI(orderContext, restModel, transactions);
               }
            }
         }
      }

   }

   /**
    * Recomputes the cart total and updates the view. An empty cart shows "0" and switches the view
    * to its error state; otherwise the content view is shown.
    */
   @Override
   public void countCart() {
      String decimal = AppConstant.DECIMAL.INSTANCE.getDecimalData();
      if (this.carts.size() == 0) {
         this.view.setCartText("0");
         PengadaanContract.View contractView = this.view;
         contractView.showErrorView("Change to Landscape To continue");
      } else {
         double totalCount = (double)0;
         double total_price = (double)0;
         Iterator<Cart> iterator = this.carts.values().iterator();

         while(iterator.hasNext()) {
            Cart cart = iterator.next();
            Double count = cart.getCount();

            // Total quantity is counted only to choose a formatting branch; both branches format
            // the price the same way.
            totalCount += count;
            // The selling price and add-on are stored as strings, so they are parsed on each
            // recount.
            double selingPrice = Double.parseDouble(cart.getProduct().getSelling_price());
            String nominalAddon = cart.getNominal_addon();
            Double addon;
            if (nominalAddon == null) {
               addon = null;
            } else {
               addon = Double.parseDouble(nominalAddon);
            }

            String tag = "no_invoice";
            String message = String.valueOf(addon);
            Log.d(tag, message);
            String newPriceText = cart.getNew_price();
            Double newPrice;
            if (newPriceText == null) {
               newPrice = null;
            } else {
               newPrice = Double.parseDouble(newPriceText);
            }

            // A new price of zero falls back to the selling price
            if (newPrice != null && newPrice == (double)0) {
               count = cart.getCount();
               double subtotal = selingPrice * count;
               total_price += addon + subtotal;
            } else {
               count = cart.getCount();
               double itemCount = count;
               double price = newPrice;
               total_price += addon + price * itemCount;
            }
         }

         PengadaanContract.View contractView;
         String currency;
         // With the "No Decimal" setting the total goes through Helper's currency formatting;
         // otherwise the raw double is appended after the currency prefix, e.g. "10000.0".
         if (totalCount > (double)99) {
            if (Objects.equals(decimal, "No Decimal")) {
               contractView = this.view;
               currency = AppConstant.CURRENCY.INSTANCE.getCurrencyData();
               contractView.setCartText(currency + Helper.INSTANCE.convertToCurrency(total_price));
            } else {
               contractView = this.view;
               currency = AppConstant.CURRENCY.INSTANCE.getCurrencyData();
               contractView.setCartText(currency + total_price);
            }
         } else if (Objects.equals(decimal, "No Decimal")) {
            contractView = this.view;
            currency = AppConstant.CURRENCY.INSTANCE.getCurrencyData();
            contractView.setCartText(currency + Helper.INSTANCE.convertToCurrency(total_price));
         } else {
            contractView = this.view;
            currency = AppConstant.CURRENCY.INSTANCE.getCurrencyData();
            contractView.setCartText(currency + total_price);
         }

         this.view.showContentView();
      }

   }

   /**
    * Removes one unit from an existing line. Reaching zero removes the line through deleteCart,
    * which also recounts. A result below zero, or a product not in the cart, changes nothing.
    */
   @Override
   public void decreaseCart(Cart data, int position) {
      String productId = data.getProduct().getId_product();
      if (this.carts.containsKey(productId)) {
         Cart cart = this.carts.get(productId);

         Double count = cart.getCount();
         double newCount = count;

         newCount -= (double)1;
         if (!(newCount < (double)0)) {
            boolean delete = newCount == (double)0;
            if (delete) {
               this.deleteCart(data, position);
            } else {
               cart.setCount(newCount);
               Map<String, Cart> cartMap = this.carts;

               // The same object is put back under the same key, so the map keeps one entry per
               // product.
               cartMap.put(productId, cart);
               PengadaanContract.View contractView = this.view;
               contractView.updateCart(cart, position);
               this.countCart();
            }
         }
      }

   }

   /**
    * Removes the line by product id and removes the view row at the given position, so the
    * caller's position must match that product's row.
    */
   @Override
   public void deleteCart(Cart data, int position) {
      HashMap<String, Cart> cartMap = this.carts;
      String productId = data.getProduct().getId_product();
      cartMap.remove(productId);
      PengadaanContract.View contractView = this.view;
      contractView.deleteCart(position);
      this.countCart();
   }

   @Override
   public int getCartsSize() {
      return this.carts.size();
   }

   public final Context getContext() {
      return this.context;
   }

   /**
    * Holds whatever setSelectedDate stored last; null until it is called.
    */
   @Override
   public CalendarDay getSelectedDate() {
      return this.date;
   }

   public final PengadaanContract.View getPengadaanView() {
      return this.view;
   }

   /**
    * Adds one unit to an existing line without the stock cap that addCart applies. Unknown
    * products are ignored.
    */
   @Override
   public void increaseCart(Cart data, int position) {
      String productId = data.getProduct().getId_product();
      if (this.carts.containsKey(productId)) {
         Cart cart = this.carts.get(productId);

         Double count = cart.getCount();

         cart.setCount(count + (double)1);
         Map<String, Cart> cartMap = this.carts;

         cartMap.put(productId, cart);
         PengadaanContract.View contractView = this.view;
         contractView.updateCart(cart, position);
         this.countCart();
      }

   }

   /**
    * Fetches the alokasi list; the result arrives in onSuccessGetJenis or onFailedAPI.
    */
   @Override
   public void onCheckJenis() {
      this.interactor.callGetStoressAPI(this.context, this.pengadaanRestModel);
   }

   @Override
   public void onDestroy() {
      this.interactor.onDestroy();
   }

   /**
    * Hides loading first so a failure never leaves the dialog on screen.
    */
   @Override
   public void onFailedAPI(int errorCode, String msg) {
      this.view.hideLoadingDialog();
      this.view.showMessage(errorCode, msg);
   }

   /**
    * An empty list only shows a message and leaves the previous choices in place. Otherwise the
    * choices are rebuilt from scratch, so repeated fetches do not pile up duplicates.
    */
   @Override
   public void onSuccessGetJenis(List<Alokasi> list) {
      if (list.isEmpty()) {
         this.view.showMessage(999, "Tidak ada jenis kegiatan");
      } else {
         this.jeniss = new ArrayList<>();
         Iterator<Alokasi> iterator = list.iterator();

         while(iterator.hasNext()) {
            Alokasi jenisKegiatan = iterator.next();
            DialogModel data = new DialogModel();
            // Each dialog entry pairs the alokasi id with its display name.
            data.setId(jenisKegiatan.getId_alokasi());
            data.setValue(jenisKegiatan.getName_alokasi());
            ArrayList<DialogModel> jenisList = this.jeniss;

            jenisList.add(data);
         }

         PengadaanContract.View contractView = this.view;
         String title = "Pilih Jenis Permohonan";
         ArrayList<DialogModel> jenisList = this.jeniss;

         // The current choice is passed so the dialog can show it.
         contractView.openJenis(title, jenisList, this.jenis);
      }
   }

   @Override
   public void onSuccessGetProducts(List<Product> list) {
      this.view.setProducts(list);
   }

   /**
    * The cart is cleared only when an invoice number comes back. A null invoice keeps the cart so
    * the user can retry.
    */
   @Override
   public void onSuccessOrder(Order order) {
      PengadaanContract.View contractView = this.view;
      contractView.hideLoadingDialog();
      if (order.getInvoice() == null) {
         this.view.showMessage(999, "Invoice number not found");
      } else {
         contractView = this.view;
         String invoice = order.getInvoice();

         contractView.openSuccessPage(invoice);
         // The view list is cleared alongside the map so the two stay in step.
         this.view.deleteCartAll();
         this.carts.clear();
      }
   }

   /**
    * Replaces the map with a new empty one, so any lines from before are dropped. countCart then
    * shows "0" and the error state.
    */
   @Override
   public void onViewCreated() {
      this.carts = new HashMap<>();
      this.countCart();
      String tag = "carts HashMap";
      String json = (new Gson()).toJson(this.carts);
      Log.d(tag, json);
   }

   @Override
   public void setSelectedDate(CalendarDay date) {
      this.date = date;
   }

   /**
    * Logs the picked product as JSON, then adds it only if checkCart accepts it.
    */
   @Override
   public void setSelectedProduct2(Product data) {
      String json = (new Gson()).toJson(data);
      Log.d("dataaddon", json);
      this.checkCart(data);
   }

   /**
    * Remembers the chosen activity type so the next dialog opens with it, and shows its name.
    */
   @Override
   public void setSelectedStore(DialogModel data) {
      this.jenis = data;
      PengadaanContract.View contractView = this.view;
      String nameJenis = data.getValue();

      contractView.setJenisName(nameJenis);
   }

   /**
    * The alokasi set here decides whether checkProcess passes its last check.
    */
   @Override
   public void updateAlokasi(Alokasi data) {
      this.alokasi = data;
      PengadaanContract.View contractView = this.view;
      contractView.setStaffName(data);
   }

   /**
    * Replaces an existing line with the given cart object and refreshes its row; products not
    * already in the cart are ignored, so this never adds lines.
    */
   @Override
   public void updateCart(Cart data, int position) {
      String productId = data.getProduct().getId_product();
      if (this.carts.containsKey(productId)) {
         Map<String, Cart> cartMap = this.carts;

         cartMap.put(productId, data);
         Cart newCart = this.carts.get(productId);
         if (newCart != null) {
            this.getPengadaanView().updateCart(newCart, position);
         }

         this.countCart();
      }

   }

   /**
    * Sets up the interactor with this presenter as its output, and builds both REST models from
    * the context. The map and list start empty, so cart calls work even before onViewCreated.
    */
   public PengadaanPresenter(Context context, PengadaanContract.View view) {
      super();
      this.context = context;
      this.view = view;
      this.interactor = new PengadaanInteractor(this);
      this.transactionRestModel = new TransactionRestModel(this.context);
      this.pengadaanRestModel = new AlokasiRestModel(this.context);
      this.carts = new HashMap<>();
      this.jeniss = new ArrayList<>();
   }
}
