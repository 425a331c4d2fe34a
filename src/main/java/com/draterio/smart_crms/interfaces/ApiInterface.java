/*
 * Declares the HTTP calls the app makes to its server as a Retrofit service interface; a Retrofit
 * instance built elsewhere generates the implementation, and each method only describes one
 * request. Most methods take the target script through the "url" path parameter, resolved against
 * the base URL, plus a map or fixed list of parameters. Parameters travel in one of three ways: as
 * a query string (even on POST), as a form-encoded body, or as multipart parts for file uploads.
 * No state is kept here, and each returned Call runs only when the caller executes or enqueues it.
 */
package com.draterio.smart_crms.interfaces;

import com.draterio.smart_crms.model.BaseResponseModel;
import com.draterio.smart_crms.model.LoginLogoutModel;
import com.draterio.smart_crms.model.TokenUploadResponse;
import com.draterio.smart_crms.model.billing.AddPayments;
import com.draterio.smart_crms.model.billing.AddRemarkSubmit;
import com.draterio.smart_crms.model.billing.BillingModel;
import com.draterio.smart_crms.model.billing.CollectionModel;
import com.draterio.smart_crms.model.billing.InvoiceModel;
import com.draterio.smart_crms.model.billing.NewOrderModel;
import com.draterio.smart_crms.model.billing.PaymentApprovalModel;
import com.draterio.smart_crms.model.billing.PaymentHistoryModel;
import com.draterio.smart_crms.model.billing.RegularBillingModel;
import com.draterio.smart_crms.model.billing.RemarkModel;
import com.draterio.smart_crms.model.billing.SearchMobile;
import com.draterio.smart_crms.model.customerportal.LedgerReports;
import com.draterio.smart_crms.model.hrms.AddClaimSuccess.ClaimSuccess;
import com.draterio.smart_crms.model.hrms.ApproveReject.ApproveReject;
import com.draterio.smart_crms.model.hrms.ClaimDetail.ExpenseClaimDetail;
import com.draterio.smart_crms.model.hrms.ExpenseClaim.ExpenseClaim;
import com.draterio.smart_crms.model.hrms.MyTeamEmployee.EmployeeList;
import com.draterio.smart_crms.model.hrms.ProcessClaim.ProcessClaim;
import com.draterio.smart_crms.model.hrms.ProcessEmployeeList.ProcessEmployeeList;
import com.draterio.smart_crms.model.hrms.UploadClaim.UploadClaim;
import com.draterio.smart_crms.model.hrms.UserRightPermission.UserRightPermission;
import com.draterio.smart_crms.model.lead.CompanyDataModel;
import com.draterio.smart_crms.model.lead.ExistingCompanyResponse;
import com.draterio.smart_crms.model.lead.LeadDataModel;
import com.draterio.smart_crms.model.lead.LeadOpportunityCreateModel;
import com.draterio.smart_crms.model.lead.LeadProductCategoryModel;
import com.draterio.smart_crms.model.lead.LeadProductListingModel;
import com.draterio.smart_crms.model.lead.LeadSegmentModel;
import com.draterio.smart_crms.model.lead.OpportunityDetailModel;
import com.draterio.smart_crms.model.lead.OpportunityListModel;
import com.draterio.smart_crms.model.lead.OpportunityToLeadModel;
import com.draterio.smart_crms.model.lead.OpportunityUpdateModel;
import com.draterio.smart_crms.model.parametrique.CancelReason;
import com.draterio.smart_crms.model.parametrique.CancelSubmit;
import com.draterio.smart_crms.model.parametrique.CityResponse;
import com.draterio.smart_crms.model.parametrique.CommentSubmit;
import com.draterio.smart_crms.model.parametrique.MyworkLeads;
import com.draterio.smart_crms.model.parametrique.SearchLead;
import com.draterio.smart_crms.model.parametrique.StateResponse;
import com.draterio.smart_crms.model.parametrique.ViewProcessModal;
import com.draterio.smart_crms.model.pos.AddCustomer.Customer;
import com.draterio.smart_crms.model.pos.AddProduct.AddProduct;
import com.draterio.smart_crms.model.pos.AddProductModel;
import com.draterio.smart_crms.model.pos.AddStock.AddStock;
import com.draterio.smart_crms.model.pos.CategoryList.CategoryList;
import com.draterio.smart_crms.model.pos.CheckSum;
import com.draterio.smart_crms.model.pos.DeleteProductFromList.DeleteProductFromList;
import com.draterio.smart_crms.model.pos.EmailInvoice.EmailResult;
import com.draterio.smart_crms.model.pos.GetMeasuremtnModel;
import com.draterio.smart_crms.model.pos.HoldBill.Result;
import com.draterio.smart_crms.model.pos.HoldBillList.HoldBillList;
import com.draterio.smart_crms.model.pos.HoldBillList.ProductBill;
import com.draterio.smart_crms.model.pos.InvoiceBill.InvoiceBill;
import com.draterio.smart_crms.model.pos.InvoiceList.InvoiceList;
import com.draterio.smart_crms.model.pos.NewProductModel;
import com.draterio.smart_crms.model.pos.PaymentModel;
import com.draterio.smart_crms.model.pos.ProductList.ProductList;
import com.draterio.smart_crms.model.pos.ProductModel;
import com.draterio.smart_crms.model.pos.ProductStock.ProductStock;
import com.draterio.smart_crms.model.pos.ProductStockList.StockList;
import com.draterio.smart_crms.model.pos.SearchProducts.SearchProducts;
import com.draterio.smart_crms.model.pos.SoonExpire.SoonExpire;
import com.draterio.smart_crms.model.pos.SpotBillHoldResponse;
import com.draterio.smart_crms.model.pos.SpotBillListResponse;
import com.draterio.smart_crms.model.profile.UserRecord;
import com.draterio.smart_crms.model.profile.country.Country;
import com.draterio.smart_crms.model.profile.country.state.State;
import com.draterio.smart_crms.model.regularization.AddRegularizationSuccess.AddRegularizationSuccess;
import com.draterio.smart_crms.model.regularization.AttendanceCategory.AttendanceCategory;
import com.draterio.smart_crms.model.regularization.CancelResponse;
import com.draterio.smart_crms.model.regularization.DivisonRegularizationDetails.DivisionRegularizationDetail;
import com.draterio.smart_crms.model.regularization.LeaveCategory.LeaveCategory;
import com.draterio.smart_crms.model.regularization.MyDivisionRegularization.MyDivisionRegularization;
import com.draterio.smart_crms.model.regularization.MyTeamRegularizationDetails.MyTeamRegularizationDetail;
import com.draterio.smart_crms.model.regularization.RegularizationDetails.RegularizationDetail;
import com.draterio.smart_crms.model.regularization.myteam_regularization.MyTeamRegularization;
import com.draterio.smart_crms.model.regularization.regularization_self.Regularization;
import com.draterio.smart_crms.model.regularization.userListModal.UserListResonse;
import com.draterio.smart_crms.model.ticketingportal.MailApply;
import com.draterio.smart_crms.model.ticketingportal.splashmodel.CatServiceModel;
import com.draterio.smart_crms.model.tracking.AlertList;
import com.draterio.smart_crms.model.tracking.CallReportList;
import com.draterio.smart_crms.model.tracking.MilageReport;
import com.draterio.smart_crms.model.tracking.NearByList;
import com.draterio.smart_crms.model.tracking.ReportingList;
import com.draterio.smart_crms.model.tracking.SearchUserStatus;
import com.draterio.smart_crms.model.tracking.TimeFrameLocation;
import com.draterio.smart_crms.model.tracking.TrackingModal;
import com.draterio.smart_crms.model.tracking.UserItem;
import com.draterio.smart_crms.model.tracking.UserPlaces;
import com.draterio.smart_crms.model.tracking.callLogModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Methods share names only by Java overloading (getStateList, getChecksum), so Retrofit tells them
 * apart by their annotations and parameters. Each returned Call can run once; to repeat a request,
 * use clone() on it or call the method again.
 */
public interface ApiInterface {

    /**
     * encoded = true makes Retrofit send map keys and values as given, without percent-encoding
     * them. A value holding '&' or '=' must therefore already be encoded by the caller, or it will
     * split into extra form fields.
     */
    @FormUrlEncoded
    @POST("app_chk_login.php")
    Call<LoginLogoutModel> login(@FieldMap(encoded = true) Map<String, String> map);

    /**
     * Typical shape of the calls below: the whole path is supplied at run time and every map entry
     * becomes a query parameter. Because there is no body parameter, Retrofit sends the POST with
     * an empty body. Retrofit rejects a map that holds a null key or value with an exception when
     * the request is built.
     */
    @POST("{url}")
    Call<ProcessEmployeeList> getAllEmployeeList(@Path("url") String getUrl, @QueryMap HashMap<String, String> map);

    @POST("{url}")
    Call<EmployeeList> getEmployeeList(@Path("url") String getUrl, @QueryMap HashMap<String, String> map);

    @POST("{url}")
    Call<ApproveReject> getApproveReject(@Path("url") String getUrl, @QueryMap HashMap<String, String> map);

    @POST("{url}")
    Call<ProcessClaim> getClaimProcess(@Path("url") String getUrl, @QueryMap HashMap<String, String> map);

    @POST("{url}")
    Call<ExpenseClaimDetail> getDetailClaim(@Path("url") String getUrl, @QueryMap HashMap<String, String> map);

    @POST("{url}")
    Call<ExpenseClaim> getExpenseClaimList(@Path("url") String getUrl, @QueryMap HashMap<String, String> map);

    @POST("{url}")
    Call<UserRightPermission> getUserRightPermission(@Path("url") String getUrl, @QueryMap HashMap<String, String> map);

    /**
     * The fully qualified return type keeps this CategoryList apart from the point-of-sale
     * CategoryList imported above; both names refer to different classes.
     */
    @POST("{url}")
    Call<com.draterio.smart_crms.model.hrms.AddClaim.CategoryList> getClaimCatgory(@Path("url") String getUrl, @QueryMap HashMap<String, String> map);

    @POST("{url}")
    Call<State> getStateLeaveList(@Path("url") String getUrl, @QueryMap HashMap<String, String> map);

    @POST("{url}")
    Call<Country> getCountryLeaveList(@Path("url") String getUrl, @QueryMap HashMap<String, String> map);

    @POST("{url}")
    Call<LeaveCategory> getLeaveCategory(@Path("url") String getUrl, @QueryMap HashMap<String, String> map);

    @POST("{url}")
    Call<AttendanceCategory> getAttendanceCategory(@Path("url") String getUrl, @QueryMap HashMap<String, String> map);

    @POST("{url}")
    Call<AddRegularizationSuccess> postAddRegularization(@Path("url") String url, @QueryMap HashMap<String, String> map);

    /**
     * Multipart upload. Each RequestBody in the map becomes a named part sent byte for byte. Each
     * element of the list is added as its own part, which allows several files in one request. An
     * empty list simply adds no file parts.
     */
    @Multipart
    @POST("{url}")
    Call<UploadClaim> getDoc(@Path("url") String getUrl, @PartMap HashMap<String, RequestBody> map, @Part List<MultipartBody.Part> image);

    @POST("{url}")
    Call<UserListResonse> getUserList(@Path("url") String getUrl, @QueryMap HashMap<String, String> map);

    /**
     * The leading slash resolves this path from the host root, so whatever path the base URL
     * carries is replaced rather than extended. The function to run on that shared script has to
     * be named inside the map.
     */
    @POST("/centralize_server/centralize_function_main.php")
    Call<Country> getCountryList(@QueryMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("{url}")
    Call<StateResponse> getStateList(@Path("url") String getUrl, @FieldMap HashMap<String, String> map);

    /**
     * Overload of the form-encoded getStateList above: it targets the fixed root-level script with
     * query parameters and returns State instead of StateResponse.
     */
    @POST("/centralize_server/centralize_function_main.php")
    Call<State> getStateList(@QueryMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("{url}")
    Call<CityResponse> getCityList(@Path("url") String getUrl, @FieldMap HashMap<String, String> map);

    @POST("{url}")
    Call<Regularization> getRegularizationList(@Path("url") String getUrl, @QueryMap HashMap<String, String> map);

    @POST("{url}")
    Call<Regularization> getRegularizationSearch(@Path("url") String getUrl, @QueryMap HashMap<String, String> map);

    @POST("{url}")
    Call<MyTeamRegularization> getMyTeamRegularizationList(@Path("url") String getUrl, @QueryMap HashMap<String, String> map);

    @POST("{url}")
    Call<MyDivisionRegularization> getMyDivisionRegularizationList(@Path("url") String getUrl, @QueryMap HashMap<String, String> map);

    @POST("{url}")
    Call<RegularizationDetail> postRegularizationDetails(@Path("url") String getUrl, @QueryMap HashMap<String, String> map);

    @POST("{url}")
    Call<MyTeamRegularizationDetail> postMyTeamRegularizationDetails(@Path("url") String url, @QueryMap HashMap<String, String> map);

    @POST("{url}")
    Call<DivisionRegularizationDetail> postDivisionRegularizationDetails(@Path("url") String getUrl, @QueryMap HashMap<String, String> map);

    @POST("{url}")
    Call<CancelResponse> cancelRegularisation(@Path("url") String getUrl, @QueryMap HashMap<String, String> map);

    /**
     * Relative path without a leading slash, so it resolves against the base URL's directory,
     * unlike the /centralize_server calls.
     */
    @POST("common_api_function.php")
    Call<ClaimSuccess> getAddClaim(@QueryMap HashMap<String, String> map);

    /**
     * The JSONObject is both the request body and the expected response type, so the configured
     * converter has to be able to write it and to read it back. Nothing is added to the URL.
     */
    @POST("common_api_function.php")
    Call<JSONObject> getAddClaimItem(@Body JSONObject map);

    @Multipart
    @POST("/centralize_server/centralize_function_main.php")
    Call<ResponseBody> getAddClaimUploadImage(@PartMap HashMap<String, String> uploadMap, @Part MultipartBody.Part Image);

    /**
     * Same endpoint as getAddClaimUploadImage, but the map holds ready-made RequestBody parts, so
     * the caller controls each part's media type and exact bytes. The single file part is added
     * after the map entries.
     */
    @Multipart
    @POST("/centralize_server/centralize_function_main.php")
    Call<ResponseBody> getAddClaimUploadDoc(@PartMap HashMap<String, RequestBody> uploadMap, @Part MultipartBody.Part Image);


    @GET("{url}")
    Call<NewProductModel> newGetProductList(@Path("url") String url, @Query("function_name") String function_name, @Query("login_id") String login_id);

    /**
     * The response must be a JSON array at the top level, because the converter maps it straight
     * onto a List; an object-shaped reply fails conversion and goes to the callback's failure
     * path.
     */
    @FormUrlEncoded
    @POST("{url}")
    Call<List<MyworkLeads>> getMyWork(@Path("url") String getUrl, @FieldMap HashMap<String, String> map);

    /**
     * The lead and opportunity calls from here down use GET, so every map entry lands in the URL
     * query string. They accept any Map rather than requiring a HashMap.
     */
    @GET("{url}")
    Call<List<LeadDataModel>> getLeadSplash(@Path("url") String getUrl, @QueryMap Map<String, String> map);

    @GET("{url}")
    Call<List<LeadSegmentModel>> getLeadSegment(@Path("url") String getUrl, @QueryMap Map<String, String> map);

    @GET("{url}")
    Call<List<LeadProductCategoryModel>> getLeadPoductCategoryList(@Path("url") String getUrl, @QueryMap Map<String, String> map);

    @GET("{url}")
    Call<List<LeadProductListingModel>> getLeadPoductList(@Path("url") String getUrl, @QueryMap Map<String, String> map);

    @GET("{url}")
    Call<List<LeadOpportunityCreateModel>> getOpportunityCreate(@Path("url") String getUrl, @QueryMap Map<String, String> map);

    @GET("{url}")
    Call<List<OpportunityListModel>> getOpportunityList(@Path("url") String getUrl, @QueryMap Map<String, String> map);

    @GET("{url}")
    Call<List<OpportunityToLeadModel>> convertOpportunityToLead(@Path("url") String getUrl, @QueryMap Map<String, String> map);

    @GET("{url}")
    Call<List<CompanyDataModel>> getLeadCompanyDataModel(@Path("url") String getUrl, @QueryMap Map<String, String> map);

    @GET("{url}")
    Call<List<ExistingCompanyResponse>> getExistingCompanyData(@Path("url") String getUrl, @QueryMap Map<String, String> map);

    @GET("{url}")
    Call<List<OpportunityUpdateModel>> opportunityUpdate(@Path("url") String getUrl, @QueryMap Map<String, String> map);

    @GET("{url}")
    Call<List<OpportunityDetailModel>> opportunityDetail(@Path("url") String getUrl, @QueryMap Map<String, String> map);

    @GET("bms_app_function_test.php")
    Call<SearchProducts> getProductForStock(@QueryMap HashMap<String, String> map);

    /**
     * getProductFromBarcode, getInstantAddProduct and getBillRecipt all read the same ProductBill
     * shape; only the path and map entries sent decide which operation the server performs.
     */
    @GET("{url}")
    Call<ProductBill> getProductFromBarcode(@Path("url") String getUrl, @QueryMap HashMap<String, String> map);

    @GET("{url}")
    Call<CategoryList> getCategoryList(@Path("url") String getUrl, @QueryMap HashMap<String, String> map);

    @GET("{url}")
    Call<InvoiceBill> getCreateBill(@Path("url") String getUrl, @QueryMap HashMap<String, String> map);

    @GET("{url}")
    Call<ProductBill> getInstantAddProduct(@Path("url") String getUrl, @QueryMap HashMap<String, String> map);

    @GET("{url}")
    Call<Result> getAddToHoldBill(@Path("url") String getUrl, @QueryMap HashMap<String, String> map);

    @GET("{url}")
    Call<ProductBill> getBillRecipt(@Path("url") String getUrl, @QueryMap HashMap<String, String> map);

    @GET("{url}")
    Call<EmailResult> getInvoiceInEmail(@Path("url") String getUrl, @QueryMap HashMap<String, String> map);

    @GET("{url}")
    Call<InvoiceList> getInvoiceList(@Path("url") String getUrl, @QueryMap HashMap<String, String> map);

    @GET("{url}")
    Call<ProductList> getAllProductList(@Path("url") String getUrl, @QueryMap HashMap<String, String> map);

    @GET("{url}")
    Call<HoldBillList> getHoldBill(@Path("url") String getUrl, @QueryMap HashMap<String, String> map);

    @GET("{url}")
    Call<DeleteProductFromList> getDeleteProduct(@Path("url") String getUrl, @QueryMap HashMap<String, String> map);

    @GET("{url}")
    Call<Customer> getAddCustomer(@Path("url") String getUrl, @QueryMap HashMap<String, String> map);

    /**
     * Form body with encoded = true, as in login: values such as product names with spaces or
     * symbols have to be percent-encoded before they go into the map.
     */
    @FormUrlEncoded
    @POST("{url}")
    Call<AddProduct> setProductItems(@Path("url") String getUrl, @FieldMap(encoded = true) Map<String, String> map);

    @POST("{url}")
    Call<Country> getCountryOmsList(@Path("url") String getUrl, @QueryMap HashMap<String, String> map);

    @POST("{url}")
    Call<State> getStateOmsList(@Path("url") String getUrl, @QueryMap HashMap<String, String> map);

    @GET("{url}")
    Call<SoonExpire> getSoonToExpire(@Path("url") String getUrl, @QueryMap HashMap<String, String> map);

    @GET("{url}")
    Call<AddStock> getAddStock(@Path("url") String getUrl, @QueryMap HashMap<String, String> map);

    @GET("{url}")
    Call<StockList> getAllStockProducts(@Path("url") String getUrl, @QueryMap HashMap<String, String> map);

    @POST("{url}")
    Call<Customer> getMerchantId(@Path("url") String getUrl, @QueryMap HashMap<String, String> map);

    @POST("{url}")
    Call<PaymentModel> getUpdatePayment(@Path("url") String getUrl, @QueryMap HashMap<String, String> map);

    /**
     * GET on a fixed script; the caller's map carries the whole request, including the function
     * selector.
     */
    @GET("bms_functions_main_test.php")
    Call<ProductStock> getProductStock(@QueryMap HashMap<String, String> map);

    /**
     * No-argument GET overload; the POST overload further down sends parameters with the same
     * request for a checksum.
     */
    @GET("generateChecksum.php")
    Call<CheckSum> getChecksum();

    /**
     * Only function_name is sent. The response lists the measurement entries whose ids are later
     * passed as mu_id to addProduct.
     */
    @GET("add_product_api.php")
    Call<GetMeasuremtnModel> getMeasuremnt(@Query("function_name") String function);

    /**
     * Each argument becomes one query parameter in the order declared. The Java name model_nono is
     * not used on the wire; the annotation sends it as model_no. Null arguments are dropped from
     * the URL, so optional fields can be passed as null.
     */
    @GET("add_product_api.php")
    Call<AddProductModel> addProduct(@Query("fault_type") String fault_type,
                                     @Query("function_name") String function,
                                     @Query("mu_id") String mu_id,
                                     @Query("login_id") String login_id,
                                     @Query("prod_nm") String prod_nm,
                                     @Query("price") String price,
                                     @Query("tax_app") String tax_app,
                                     @Query("multi_qty") String multi_qty,
                                     @Query("model_no") String model_nono);

    /**
     * POST overload of getChecksum: parameters still go in the query string and the body is empty.
     */
    @POST("generateChecksum.php")
    Call<CheckSum> getChecksum(@QueryMap HashMap<String, String> map);

    @GET("bms_functions_main_test.php")
    Call<ProductModel> getProductList(@Query("cat_id") String cat_id,
                                      @Query("function") String function,
                                      @Query("module_id") String module_id,
                                      @Query("id") String id);


    /**
     * limit and page_num are ints that Retrofit turns into decimal strings. For example, limit 10
     * with page_num 2 adds limit=10&page_num=2 to the URL. How the server turns these into an
     * offset is decided on its side.
     */
    @GET("bms_functions_main_test.php")
    Call<PaymentHistoryModel> getPaymentHistory1(@Query("function") String function,
                                                 @Query("id") String id,
                                                 @Query("cat_id") String cat_id,
                                                 @Query("module_id") String module_id,
                                                 @Query("limit") int limit,
                                                 @Query("page_num") int page_num);

    /**
     * Path relative to the base URL with a subdirectory. bill_date is sent exactly as the caller
     * formats it, since no date conversion happens here.
     */
    @GET("api/custom_bill_detail_api.php")
    Call<BillingModel> getBillingDetails(@Query("customer_id") String customer_id, @Query("bill_date") String bill_date);

    @GET("bms_functions_main_test.php")
    Call<SpotBillListResponse> getHoldedBill(@Query("cat_id") String cat_id, @Query("function") String function, @Query("module_id") String module_id, @Query("id") String id);

    /**
     * product_data_json carries a serialized product list inside one query parameter. Retrofit
     * percent-encodes it, but a large list makes the URL long, and servers cap URL length.
     */
    @GET("{url}")
    Call<SpotBillHoldResponse> getSpotBillHoldResponse(@Path("url") String getUrl,
                                                       @Query("cat_id") String cat_id,
                                                       @Query("function") String function,
                                                       @Query("module_id") String module_id,
                                                       @Query("id") String id,
                                                       @Query("product_data_json") String product_data_json,
                                                       @Query("cust_contact") String cust_contact,
                                                       @Query("cust_name") String cust_name);


    /**
     * Form-encoded POST, so payment fields go in the body instead of the URL as in the surrounding
     * billing GETs.
     */
    @FormUrlEncoded
    @POST("{url}")
    Call<AddPayments> coll_payment(@Path("url") String getUrl, @FieldMap HashMap<String, String> map);

    @GET("{url}")
    Call<InvoiceModel> inv_detail(@Path("url") String getUrl, @Query("cust_code") String cust_code,
                                  @Query("module_id") String module_id, @Query("cat_id") String cat_id, @Query("id") String id,
                                  @Query("function") String function, @Query("company_id") String company_id);

    /**
     * Dynamic-path counterpart of getPaymentHistory1 that also sends company_id; paging works the
     * same way.
     */
    @GET("{url}")
    Call<PaymentHistoryModel> getPaymentHistory(@Path("url") String getUrl, @Query("function") String function,
                                                @Query("id") String id, @Query("cat_id") String cat_id
            , @Query("module_id") String module_id, @Query("limit") int limit, @Query("page_num") int page_num
            , @Query("company_id") String company_id);

    /**
     * coll_mobile, coll_data and coll_customer share one parameter set and return SearchMobile.
     * They differ only in the extra mobile_no or customer_id query parameter, and all send a POST
     * with an empty body.
     */
    @POST("{url}")
    Call<SearchMobile> coll_mobile(@Path("url") String getUrl, @Query("module_id") String module_id,
                                   @Query("cat_id") String cat_id, @Query("id") String id,
                                   @Query("function") String function, @Query("company_id") String company_id, @Query("mobile_no") String mobile_no);


    @POST("{url}")
    Call<SearchMobile> coll_data(@Path("url") String getUrl, @Query("module_id") String module_id,
                                 @Query("cat_id") String cat_id, @Query("id") String id,
                                 @Query("function") String function, @Query("company_id") String company_id);


    @POST("{url}")
    Call<SearchMobile> coll_customer(@Path("url") String getUrl, @Query("module_id") String module_id,
                                     @Query("cat_id") String cat_id, @Query("id") String id,
                                     @Query("function") String function, @Query("company_id") String company_id, @Query("customer_id") String customer_id);


    /**
     * lmt_start is a String, so the caller formats the offset itself; a null value leaves the
     * parameter out of the URL.
     */
    @GET("{url}")
    Call<CollectionModel> coll_url(@Path("url") String getUrl, @Query("lmt_start") String lmt_start
            , @Query("module_id") String module_id, @Query("cat_id") String cat_id, @Query("id") String id
            , @Query("function") String function, @Query("company_id") String company_id);

    @GET("{url}")
    Call<PaymentApprovalModel> getApprovalStatus(@Path("url") String getUrl, @Query("id") String id,
                                                 @Query("cat_id") String cat_id, @Query("module_id") String module_id, @Query("function") String function,
                                                 @Query("company_id") String company_id, @Query("customer_id") String customer_id);

    @GET("{url}")
    Call<RegularBillingModel> getRegularBillingDetail(@Path("url") String getUrl,
                                                      @Query("id") String id,
                                                      @Query("cat_id") String cat_id,
                                                      @Query("module_id") String module_id,
                                                      @Query("function") String function,
                                                      @Query("company_id") String company_id);

    @GET("{url}")
    Call<BillingModel> getBillingDetail(@Path("url") String getUrl,
                                        @Query("cat_id") String cat_id,
                                        @Query("function") String function,
                                        @Query("module_id") String module_id,
                                        @Query("id") String id,
                                        @Query("company_id") String company_id,
                                        @Query("customer_id") String customer_id,
                                        @Query("bill_date") String bill_date);

    @GET("{url}")
    Call<NewOrderModel> getNewOrderBills(@Path("url") String getUrl,
                                         @Query("cat_id") String cat_id,
                                         @Query("function") String function,
                                         @Query("module_id") String module_id,
                                         @Query("id") String id,
                                         @Query("company_id") String company_id);


    @GET("{url}")
    Call<RemarkModel> remark(@Path("url") String getUrl, @Query("cat_id") String cat_id,
                             @Query("function") String function, @Query("module_id") String module_id,
                             @Query("id") String id, @Query("inv_no") String inv_no, @Query("company_id") String company_id);

    /**
     * The generic return type is kept at run time through the method signature, so the converter
     * reads BaseResponseModel with its inner list of TimeFrameLocation items and not an untyped
     * list.
     */
    @POST("{url}")
    Call<BaseResponseModel<ArrayList<TimeFrameLocation>>> getDetaiLocation(@Path("url") String getUrl, @QueryMap HashMap<String,String> params);

    @GET("{url}")
    Call<LedgerReports> getCustomerInvoice(@Path("url") String getUrl,
                                           @Query("module_id") String module_id,
                                           @Query("cat_id") String cat_id,
                                           @Query("id") String id,
                                           @Query("function") String function,
                                           @Query("company_id") String company_id);

    @POST("{url}")
    Call<BaseResponseModel<ArrayList<UserItem>>> getTrackingUsers(@Path("url") String url, @QueryMap HashMap<String,String> params);

    /**
     * Fixed logout script sent as a form body; the reply reuses the same model type as login.
     */
    @FormUrlEncoded
    @POST("logout.php")
    Call<LoginLogoutModel> logoutUser(@FieldMap HashMap<String,String> params);

    /**
     * ResponseBody hands back the raw reply without conversion; the caller has to read and close
     * it, or the underlying connection is not released.
     */
    @GET("{url}")
    Call<ResponseBody> getUserDynamicURL(@Path("url") String url, @QueryMap HashMap<String,String> params);


    @FormUrlEncoded
    @POST("{url}")
    Call<List<SearchLead>> searchLead(@Path("url") String getUrl, @FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("{url}")
    Call<AddRemarkSubmit> submitRemark(@Path("url") String getUrl, @FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("{url}")
    Call<UserPlaces> submitLocation(@Path("url") String getUrl, @FieldMap HashMap<String, String> map);

    /**
     * Form-encoded POST that sends the device's messaging token in the map; the reply is mapped to
     * TokenUploadResponse.
     */
    @FormUrlEncoded
    @POST("gcmid_update.php")
    Call<TokenUploadResponse> updateFcmToken(@FieldMap Map<String,String> map);


    /**
     * Raw ResponseBody again, so the claim search result is parsed by the caller and must be
     * closed after reading.
     */
    @POST("/centralize_server/centralize_function_main.php")
    Call<ResponseBody> getSearchClaim(@QueryMap HashMap<String,String> map);

    @POST("{url}")
    Call<ResponseBody> postSearchRegularizationList(@Path(value = "url", encoded = false) String url, @QueryMap HashMap<String,String> map);


    @POST("{url}")
    Call<TrackingModal> getTrackingUser(@Path(value = "url", encoded = false) String url, @QueryMap HashMap<String,String> map);

    @POST("{url}")
    Call<SearchUserStatus> getActiveUser(@Path(value = "url", encoded = false) String url, @QueryMap HashMap<String,String> map);


    @POST("{url}")
    Call<NearByList> getNeaby(@Path(value = "url", encoded = false) String url, @QueryMap HashMap<String,String> map);


    @POST("{url}")
    Call<ReportingList> getReportee(@Path(value = "url", encoded = false) String url, @QueryMap HashMap<String,String> map);


    @POST("{url}")
    Call<ReportingList> getAddress(@Path(value = "url", encoded = false) String url, @QueryMap HashMap<String,String> map);


    @POST("{url}")
    Call<CallReportList> getCallReport(@Path(value = "url", encoded = false) String url, @QueryMap HashMap<String,String> map);


    @POST("{url}")
    Call<ExpenseClaim> getClaimSearch(@Path(value = "url", encoded = false) String url, @QueryMap HashMap<String,String> map);

    @POST("{url}")
    Call<UserRecord> getEmployeeData(@Path(value = "url", encoded = false) String url, @QueryMap HashMap<String,String> map);


    @POST("{url}")
    Call<MilageReport> getMilageReport(@Path(value = "url", encoded = false) String url, @QueryMap HashMap<String,String> map);


    @POST("{url}")
    Call<AlertList> getAlert(@Path(value = "url", encoded = false) String url, @QueryMap HashMap<String,String> map);


    /**
     * Same checksum model as getChecksum, but with a caller-chosen path and query parameters on a
     * POST with an empty body.
     */
    @POST("{url}")
    Call<CheckSum> getChecksumId(@Path(value = "url", encoded = false) String url, @QueryMap HashMap<String,String> map);


    /**
     * The Java type callLogModel starts with a lowercase letter; Retrofit binds it only through
     * the return type, so the name has no effect on the request.
     */
    @FormUrlEncoded
    @POST("{url}")
    Call<callLogModel> getCallLogs(@Path(value = "url", encoded = false) String url, @FieldMap Map<String, String> map);


    /**
     * Fixed script with encoded = true, so the caller must pre-encode the category request fields
     * as in login.
     */
    @FormUrlEncoded
    @POST("helpdesk_functions_main.php")
    Call<CatServiceModel> getServiceCategory(@FieldMap(encoded = true) Map<String, String> map);


    @FormUrlEncoded
    @POST("{url}")
    Call<ViewProcessModal> getViewProcess(@Path(value = "url", encoded = false) String url, @FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("{url}")
    Call<CommentSubmit> postComment(@Path(value = "url", encoded = false) String url, @FieldMap HashMap<String, String> map);


    @FormUrlEncoded
    @POST("{url}")
    Call<CancelReason> cancelReason(@Path(value = "url", encoded = false) String url, @FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("{url}")
    Call<CancelSubmit> postReason(@Path(value = "url", encoded = false) String url, @FieldMap HashMap<String, String> map);


    /**
     * Email parameters go in the query string of a POST with an empty body, not in a form body as
     * with the comment and cancel calls above.
     */
    @POST("{url}")
    Call<MailApply> sendEmail(@Path(value = "url", encoded = false) String url, @QueryMap HashMap<String, String> map);

    @Multipart
    @POST("{url}")
    Call<ResponseBody> Addbitmap(@Path(value = "url", encoded = false) String url,@Part MultipartBody.Part image);

}
