/*
 * Serves the app's bundled scripts and JSON files to the runtime's asset reader in decrypted form.
 * Only paths in the fixed assets list are served. For such a path, the file stored under the same
 * name plus ".bin" is opened through the Android AssetManager and wrapped in an AES-CBC decrypting
 * stream, with key bytes obtained from the native ti.cloak Binding. openAsset returns that stream
 * as is, while readAsset drains it through getAssetBytes and decodes it as UTF-8 text. The
 * constructor loads the native library that the key lookup relies on, and the open and read paths
 * catch exceptions, log them and return null instead of throwing.
 */
package lu.mivemex.app;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import android.content.res.AssetManager;

import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.util.KrollAssetHelper;

import ti.cloak.Binding;

/**
 * Implements the KrollAssetHelper.AssetCrypt hook, so the runtime asks this class for asset
 * contents and the list of asset paths. Every field and helper is static, so all instances share
 * the same list and salt and behave identically.
 */
public class AssetCryptImpl implements KrollAssetHelper.AssetCrypt {

    /**
     * Suffix that maps a logical asset name to its stored encrypted file, so a request for
     * "Resources/app.js" is read from "Resources/app.js.bin".
     */
    private static final String BIN_EXT = ".bin";
    private static final String TAG = "AssetCryptImpl";
    /**
     * Sixteen bytes passed to Binding.getKey and also used as the CBC initialization vector. AES
     * works on 16-byte blocks, so IvParameterSpec for this cipher must be exactly this long. Any
     * other length makes cipher.init throw, which getAssetStream logs and turns into a null
     * stream. Because the same array feeds the key lookup, changing its contents changes both
     * inputs to cipher.init at once.
     */
    private static byte[] salt = {
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };
    /**
     * Allow-list of logical asset paths, none of which carries the ".bin" suffix. getAssetStream
     * checks requests with ArrayList.contains, a linear scan using String.equals, so a request
     * must match case, separators and the "Resources/" prefix exactly. A new encrypted script or
     * JSON file is unreadable through this class until it is listed here. A duplicate entry would
     * change nothing for lookups, but getAssetPaths would report it twice.
     */
    private static final Collection<String> assets = new ArrayList<>(Arrays.asList(
        "Resources/ti.kernel.js",
        "Resources/ti.main.js",
        "Resources/app.js",
        "Resources/lib/DateParse.js",
        "Resources/lib/underscore.js",
        "Resources/sk/Config.js",
        "Resources/sk/Controller.js",
        "Resources/sk/Log.js",
        "Resources/sk/data/CharacteristicTemplates.js",
        "Resources/sk/data/Error.js",
        "Resources/sk/data/Estate.js",
        "Resources/sk/data/EstateAndEstateGroup.js",
        "Resources/sk/data/EstateGroup.js",
        "Resources/sk/data/LogOnInfo.js",
        "Resources/sk/data/MultimediumLogDb.js",
        "Resources/sk/data/ParseFromJson.js",
        "Resources/sk/data/ParseToJson.js",
        "Resources/sk/data/PartnerPricesDb.js",
        "Resources/sk/data/ReportDb.js",
        "Resources/sk/data/ReportHistoryDb.js",
        "Resources/sk/data/ReportMigration.js",
        "Resources/sk/data/TemplateClausesDb.js",
        "Resources/sk/data/TemplateContractors.js",
        "Resources/sk/data/TemplateDb.js",
        "Resources/sk/data/TemplateReportTypeDocumentDb.js",
        "Resources/sk/data/TemplateTarification.js",
        "Resources/sk/data/WaterProvider.js",
        "Resources/sk/om/Address.js",
        "Resources/sk/om/Characteristic.js",
        "Resources/sk/om/Contact.js",
        "Resources/sk/om/Employee.js",
        "Resources/sk/om/Enums.js",
        "Resources/sk/om/Estate.js",
        "Resources/sk/om/EstateGroup.js",
        "Resources/sk/om/Factory.js",
        "Resources/sk/om/ItemWithMultimedia.js",
        "Resources/sk/om/LogOnInfo.js",
        "Resources/sk/om/Multimedium.js",
        "Resources/sk/om/Report.js",
        "Resources/sk/om/ReportClause.js",
        "Resources/sk/om/ReportCosts.js",
        "Resources/sk/om/ReportItem.js",
        "Resources/sk/om/ReportItemAreaEvaluation.js",
        "Resources/sk/om/ReportItemDocument.js",
        "Resources/sk/om/ReportItemEvaluation.js",
        "Resources/sk/om/ReportItemGeneralCondition.js",
        "Resources/sk/om/ReportItemIssue.js",
        "Resources/sk/om/ReportItemIssueTarification.js",
        "Resources/sk/om/ReportItemKey.js",
        "Resources/sk/om/ReportItemLocatingReportItem.js",
        "Resources/sk/om/ReportItemMeter.js",
        "Resources/sk/om/ReportItemStructuralCondition.js",
        "Resources/sk/om/ReportSettlementProposal.js",
        "Resources/sk/om/ReportSummary.js",
        "Resources/sk/om/ReportTimeLog.js",
        "Resources/sk/om/Settlement.js",
        "Resources/sk/om/TakeoverElement.js",
        "Resources/sk/om/Template.js",
        "Resources/sk/om/TemplateCharacteristic.js",
        "Resources/sk/om/TemplateCharacteristicSet.js",
        "Resources/sk/om/TemplateContractor.js",
        "Resources/sk/om/TenantAlteration.js",
        "Resources/sk/om/WaterProvider.js",
        "Resources/sk/om/Way2Save.js",
        "Resources/sk/sync/CascadeReportDownloadSync.js",
        "Resources/sk/sync/CharacteristicsSync.js",
        "Resources/sk/sync/CheckForNewVersionSync.js",
        "Resources/sk/sync/EditBusinessSync.js",
        "Resources/sk/sync/ErrorSync.js",
        "Resources/sk/sync/EstateDeleteSync.js",
        "Resources/sk/sync/EstateDownloadSync.js",
        "Resources/sk/sync/EstateGroupDownloadSync.js",
        "Resources/sk/sync/GoogleMapsService.js",
        "Resources/sk/sync/LoginSync.js",
        "Resources/sk/sync/LogoutSync.js",
        "Resources/sk/sync/MultimediaDownloadSync.js",
        "Resources/sk/sync/MultimediaUploadSync.js",
        "Resources/sk/sync/PartnerPricesSync.js",
        "Resources/sk/sync/ReferenceReportDownloadSync.js",
        "Resources/sk/sync/RegisterDeviceTokenSync.js",
        "Resources/sk/sync/RegisterSync.js",
        "Resources/sk/sync/ReportDownloadSync.js",
        "Resources/sk/sync/ReportUploadSync.js",
        "Resources/sk/sync/SendFeedbackSync.js",
        "Resources/sk/sync/SyncController.js",
        "Resources/sk/sync/TemplateClausesSync.js",
        "Resources/sk/sync/TemplateContractorsSync.js",
        "Resources/sk/sync/TemplateReportTypeDocumentSync.js",
        "Resources/sk/sync/TemplateSync.js",
        "Resources/sk/sync/TemplateTarificationSync.js",
        "Resources/sk/sync/WaterProviderSync.js",
        "Resources/sk/om/chSettlement/ChSettlement.js",
        "Resources/sk/om/chSettlement/ChSettlementIssue.js",
        "Resources/sk/om/energy/EnergyContract.js",
        "Resources/sk/om/energy/EnergyContractContact.js",
        "Resources/sk/om/energy/EnergyContractContactSignature.js",
        "Resources/sk/om/energy/EnergyContractPrice.js",
        "Resources/sk/om/energyTransfer/EnergyTransferContact.js",
        "Resources/sk/om/energyTransfer/EnergyTransferDocument.js",
        "Resources/sk/om/inteligy/InteligyAlternativeAddress.js",
        "Resources/sk/om/inteligy/InteligyContract.js",
        "Resources/sk/om/inteligy/InteligyCustomerAddress.js",
        "Resources/sk/om/inteligy/InteligyDeliverySpecifications.js",
        "Resources/sk/om/inteligy/InteligyDirectDebitMandate.js",
        "Resources/sk/om/repairCost/CalculatedRepairCost.js",
        "Resources/sk/om/repairCost/FixedRepairCost.js",
        "Resources/sk/om/repairCost/RepairCostTarifications.js",
        "Resources/sk/om/waterTransfer/WaterTransferContact.js",
        "Resources/sk/om/waterTransfer/WaterTransferDocument.js",
        "Resources/sk/sync/recover/LogFileSystemReport.js",
        "Resources/sk/sync/recover/RecoverSync.js",
        "Resources/sk/sync/recover/UploadDatabase.js",
        "Resources/sk/sync/recover/UploadErrors.js",
        "Resources/sk/sync/recover/UploadMultimedia.js",
        "Resources/sk/sync/recover/UploadReports.js",
        "Resources/sk/ui/chSettlement/ChSettlementDocumentWindow.js",
        "Resources/sk/ui/chSettlement/ChSettlementPaymentIssuesMenu.js",
        "Resources/sk/ui/chSettlement/ChSettlementPaymentRow.js",
        "Resources/sk/ui/cloudSearch/CloudEstateGroupSearchService.js",
        "Resources/sk/ui/cloudSearch/CloudEstateSearchPopup.js",
        "Resources/sk/ui/cloudSearch/CloudEstateSearchService.js",
        "Resources/sk/ui/cloudSearch/CloudReportDownloadSync.js",
        "Resources/sk/ui/cloudSearch/CloudReportSearchPopup.js",
        "Resources/sk/ui/cloudSearch/CloudReportSearchService.js",
        "Resources/sk/ui/common/AnnotateMultimediumWindow.js",
        "Resources/sk/ui/common/BackButton.js",
        "Resources/sk/ui/common/CameraShooter.js",
        "Resources/sk/ui/common/Checkbox.js",
        "Resources/sk/ui/common/CheckboxRow.js",
        "Resources/sk/ui/common/Colors.js",
        "Resources/sk/ui/common/Component.js",
        "Resources/sk/ui/common/ConfirmAlert.js",
        "Resources/sk/ui/common/ConfirmDeleteButton.js",
        "Resources/sk/ui/common/DateInputField.js",
        "Resources/sk/ui/common/DatePicker.js",
        "Resources/sk/ui/common/DatePickerRow.js",
        "Resources/sk/ui/common/EditMultimediumWindow.js",
        "Resources/sk/ui/common/EditableDetailBlock.js",
        "Resources/sk/ui/common/EnumButton.js",
        "Resources/sk/ui/common/EnumButton2.js",
        "Resources/sk/ui/common/EnumPickerDialog.js",
        "Resources/sk/ui/common/EnumRow.js",
        "Resources/sk/ui/common/HintTextArea.js",
        "Resources/sk/ui/common/InputRow.js",
        "Resources/sk/ui/common/ListButton.js",
        "Resources/sk/ui/common/ListButton2.js",
        "Resources/sk/ui/common/ListPickerDialog.js",
        "Resources/sk/ui/common/ListSelectRow.js",
        "Resources/sk/ui/common/Loader.js",
        "Resources/sk/ui/common/MenuBar.js",
        "Resources/sk/ui/common/MultimediaButton.js",
        "Resources/sk/ui/common/MultimediaPopup.js",
        "Resources/sk/ui/common/MultimediaView.js",
        "Resources/sk/ui/common/MultimediaViewCameraShooter.js",
        "Resources/sk/ui/common/MultimediaViewer.js",
        "Resources/sk/ui/common/MultimediumButton.js",
        "Resources/sk/ui/common/MultimediumView.js",
        "Resources/sk/ui/common/MultipleEnumRow.js",
        "Resources/sk/ui/common/NavigationController.js",
        "Resources/sk/ui/common/NumberTextField.js",
        "Resources/sk/ui/common/OptionDialog.js",
        "Resources/sk/ui/common/Panel.js",
        "Resources/sk/ui/common/Popover.js",
        "Resources/sk/ui/common/PrefillTextField.js",
        "Resources/sk/ui/common/QuotationButton.js",
        "Resources/sk/ui/common/Stepper.js",
        "Resources/sk/ui/common/TabBar.js",
        "Resources/sk/ui/common/TabbedBar.js",
        "Resources/sk/ui/common/TableView.js",
        "Resources/sk/ui/common/TabsWindow.js",
        "Resources/sk/ui/common/TextField.js",
        "Resources/sk/ui/common/ui.js",
        "Resources/sk/ui/contact/BusinessEditWindow.js",
        "Resources/sk/ui/contact/BusinessForm.js",
        "Resources/sk/ui/contact/ContactAndRepresentativeView.js",
        "Resources/sk/ui/contact/ContactEditWindow.js",
        "Resources/sk/ui/contact/ContactForm.js",
        "Resources/sk/ui/contact/ContactInfoRowView.js",
        "Resources/sk/ui/contact/ContactInfoView.js",
        "Resources/sk/ui/contact/ContactSignature.js",
        "Resources/sk/ui/energyTransfer/EnergyTransferContactEditWindow.js",
        "Resources/sk/ui/energyTransfer/EnergyTransferContactForm.js",
        "Resources/sk/ui/energyTransfer/EnergyTransferDocumentWindow.js",
        "Resources/sk/ui/estate/EstateEditView.js",
        "Resources/sk/ui/estate/EstateEditWindow.js",
        "Resources/sk/ui/estate/EstateGroupRow.js",
        "Resources/sk/ui/estate/EstateGroupWindow.js",
        "Resources/sk/ui/estate/EstateListView.js",
        "Resources/sk/ui/estate/EstateListViewTable.js",
        "Resources/sk/ui/estate/EstateListWindow.js",
        "Resources/sk/ui/estate/EstateReportRow.js",
        "Resources/sk/ui/estate/EstateRow.js",
        "Resources/sk/ui/estate/EstateView.js",
        "Resources/sk/ui/estate/EstateWindow.js",
        "Resources/sk/ui/estate/ReportMenu.js",
        "Resources/sk/ui/home/HomeWindow.js",
        "Resources/sk/ui/finish/AddClausePopup.js",
        "Resources/sk/ui/finish/ClauseRow.js",
        "Resources/sk/ui/finish/ClausesTable.js",
        "Resources/sk/ui/finish/DocumentRow.js",
        "Resources/sk/ui/finish/EditEmailPopup.js",
        "Resources/sk/ui/finish/FinishWindow.js",
        "Resources/sk/ui/finish/GoBackToListButton.js",
        "Resources/sk/ui/finish/PreviewWindow.js",
        "Resources/sk/ui/finish/SignReportWindow.js",
        "Resources/sk/ui/finish/SignatureView.js",
        "Resources/sk/ui/finish/SignatureWindow.js",
        "Resources/sk/ui/inteligy/CompareInteligyWindow.js",
        "Resources/sk/ui/inteligy/InteligyContractWindow.js",
        "Resources/sk/ui/inteligy/InteligyEditAlternativeAddressWindow.js",
        "Resources/sk/ui/inteligy/InteligyEditCustomerAddressWindow.js",
        "Resources/sk/ui/inteligy/InteligyEditDeliverySpecificationsWindow.js",
        "Resources/sk/ui/inteligy/InteligyEditDirectDebitMandateWindow.js",
        "Resources/sk/ui/report/DrawWindow.js",
        "Resources/sk/ui/report/ReportItemTree.js",
        "Resources/sk/ui/report/ReportItemTreeNode.js",
        "Resources/sk/ui/report/ReportWindow.js",
        "Resources/sk/ui/report/SlideMenuWindow.js",
        "Resources/sk/ui/report/TreeNodeMenu.js",
        "Resources/sk/ui/reportList/ReportListView.js",
        "Resources/sk/ui/reportList/ReportListWindow.js",
        "Resources/sk/ui/reportList/ReportMapView.js",
        "Resources/sk/ui/reportList/ReportRow.js",
        "Resources/sk/ui/reportWizard/SelectEstateWindow.js",
        "Resources/sk/ui/reportItem/AreaEvaluationView.js",
        "Resources/sk/ui/reportItem/CharacteristicRow.js",
        "Resources/sk/ui/reportItem/CharacteristicsView.js",
        "Resources/sk/ui/reportItem/CommentView.js",
        "Resources/sk/ui/reportItem/CompactListView.js",
        "Resources/sk/ui/reportItem/CompactView.js",
        "Resources/sk/ui/reportItem/ComponentView.js",
        "Resources/sk/ui/reportItem/DetailReportView.js",
        "Resources/sk/ui/reportItem/DetailView.js",
        "Resources/sk/ui/reportItem/DocumentView.js",
        "Resources/sk/ui/reportItem/DocumentsView.js",
        "Resources/sk/ui/reportItem/EvaluationView.js",
        "Resources/sk/ui/reportItem/GeneralConditionView.js",
        "Resources/sk/ui/reportItem/GeneralView.js",
        "Resources/sk/ui/reportItem/IconPicker.js",
        "Resources/sk/ui/reportItem/InventoryListView.js",
        "Resources/sk/ui/reportItem/KeyView.js",
        "Resources/sk/ui/reportItem/KeysView.js",
        "Resources/sk/ui/reportItem/LocatingView.js",
        "Resources/sk/ui/reportItem/MeterView.js",
        "Resources/sk/ui/reportItem/MetersView.js",
        "Resources/sk/ui/reportItem/PartView.js",
        "Resources/sk/ui/reportItem/PartsView.js",
        "Resources/sk/ui/reportItem/StructuralConditionView.js",
        "Resources/sk/ui/settings/AutoFocusOptionView.js",
        "Resources/sk/ui/settings/FeedbackWindow.js",
        "Resources/sk/ui/settings/SettingsView.js",
        "Resources/sk/ui/settings/SettingsWindow.js",
        "Resources/sk/ui/summary/IssueListView.js",
        "Resources/sk/ui/summary/IssueTabView.js",
        "Resources/sk/ui/summary/JobListView.js",
        "Resources/sk/ui/summary/RentDamageWindow.js",
        "Resources/_app_props_.json",
        "Resources/_env_.json",
        "Resources/sk/ui/summary/ReportItemWithIssuesPanel.js",
        "Resources/sk/ui/summary/SettlementWindow.js",
        "Resources/sk/ui/summary/SummaryContainerRow.js",
        "Resources/sk/ui/summary/SummaryIssueHistoryRow.js",
        "Resources/sk/ui/summary/SummaryIssueRow.js",
        "Resources/sk/ui/summary/SummaryReportItemRow.js",
        "Resources/sk/ui/summary/SummaryWindow.js",
        "Resources/sk/ui/summary/TakeoverListSummaryView.js",
        "Resources/sk/ui/summary/TenantAlterationRow.js",
        "Resources/sk/ui/summary/TenantAlterationsSummaryView.js",
        "Resources/sk/ui/summary/TenantCostWindow.js",
        "Resources/sk/ui/tenantAlteration/TenantAlterationEditPopup.js",
        "Resources/sk/ui/tenantAlteration/TenantAlterationRowView.js",
        "Resources/sk/ui/tenantAlteration/TenantAlterationsTableView.js",
        "Resources/sk/ui/tenantAlteration/_OLD_TenantAdjustmentView.js",
        "Resources/sk/ui/tips/TipsWindow.js",
        "Resources/sk/ui/unitTest/DownloadCharacteristics.js",
        "Resources/sk/ui/unitTest/DownloadReports.js",
        "Resources/sk/ui/unitTest/LogoutLoginSyncTest.js",
        "Resources/sk/ui/unitTest/UnitTestRunner.js",
        "Resources/sk/ui/waterTransfer/WaterTransferContactEditWindow.js",
        "Resources/sk/ui/waterTransfer/WaterTransferContactForm.js",
        "Resources/sk/ui/waterTransfer/WaterTransferDocumentWindow.js",
        "Resources/sk/ui/welcome/LoginView.js",
        "Resources/sk/ui/welcome/NotConfirmedView.js",
        "Resources/sk/ui/welcome/RegisterView.js",
        "Resources/sk/ui/welcome/WelcomeWindow.js",
        "Resources/sk/ui/xcite/XciteContractWindow.js",
        "Resources/sk/ui/xcite/XciteEditBillingAddressWindow.js",
        "Resources/sk/ui/xcite/XciteEditCustomerWindow.js",
        "Resources/sk/ui/xcite/XciteEditSepaWindow.js",
        "Resources/sk/ui/xcite/XciteEditTimingWindow.js",
        "Resources/sk/ui/finish/extraCost/EditExtraCostPopup.js",
        "Resources/sk/ui/finish/extraCost/ExtraCostView.js",
        "Resources/sk/ui/finish/invoice/EditInvoicePopup.js",
        "Resources/sk/ui/finish/invoice/InvoiceView.js",
        "Resources/sk/ui/finish/way2Save/Way2SaveContactForm.js",
        "Resources/sk/ui/finish/way2Save/Way2SaveEditWindow.js",
        "Resources/sk/ui/report/edit/ClauseRow.js",
        "Resources/sk/ui/report/edit/ClauseSelectList.js",
        "Resources/sk/ui/report/edit/EditReportWindow.js",
        "Resources/sk/ui/report/edit/ReferenceSelectEstateView.js",
        "Resources/sk/ui/report/edit/ReferenceSelectReportView.js",
        "Resources/sk/ui/report/edit/ReportContactTable.js",
        "Resources/sk/ui/report/edit/ReportDateRow.js",
        "Resources/sk/ui/reportItem/addReportItems/AddReportItemRow.js",
        "Resources/sk/ui/reportItem/addReportItems/AddReportItemsView.js",
        "Resources/sk/ui/reportItem/compact/CompactView.js",
        "Resources/sk/ui/reportItem/compact/EvaluationAndIssueView.js",
        "Resources/sk/ui/reportItem/compact/InventoryCompactView.js",
        "Resources/sk/ui/reportItem/compact/IssueHistoryRowViewContainer.js",
        "Resources/sk/ui/reportItem/compact/IssueRowViewContainer.js",
        "Resources/sk/ui/reportItem/issue/EditIssuePopup.js",
        "Resources/sk/ui/reportItem/issue/EditIssueView.js",
        "Resources/sk/ui/reportItem/issue/IssueCostHelper.js",
        "Resources/sk/ui/reportItem/issue/IssueCostPopup.js",
        "Resources/sk/ui/reportItem/issue/MarkingsPrefillPopover.js",
        "Resources/sk/ui/reportItem/issue/RepairCostRow.js",
        "Resources/sk/ui/reportItem/issue/SplitInvoicedToTenantPopup.js",
        "Resources/sk/ui/reportItem/issue/VetusteitView.js",
        "Resources/sk/ui/reportItem/tarification/TarificationActionItemRow.js",
        "Resources/sk/ui/reportItem/tarification/TarificationActionView.js",
        "Resources/sk/ui/reportItem/tarification/TarificationCustomsView.js",
        "Resources/sk/ui/reportItem/tarification/TarificationPopup.js",
        "Resources/sk/ui/reportItem/takeoverList/TakeoverEditPopup.js",
        "Resources/sk/ui/reportItem/takeoverList/TakeoverElementRow.js",
        "Resources/sk/ui/reportItem/takeoverList/TakeoverListPopup.js",
        "Resources/sk/ui/reportItem/compact/rowView/AddIssueAndEvaluationCommentRowView.js",
        "Resources/sk/ui/reportItem/compact/rowView/CompactHeaderRowView.js",
        "Resources/sk/ui/reportItem/compact/rowView/EvaluationQuotationRowView.js",
        "Resources/sk/ui/reportItem/compact/rowView/InventoryHeaderRowView.js",
        "Resources/sk/ui/reportItem/compact/rowView/IssueHistoryRowView.js",
        "Resources/sk/ui/reportItem/compact/rowView/IssueRowView.js",
        "Resources/sk/ui/reportItem/compact/rowView/PreviousEvaluationRowView.js",
        "Resources/sk/push/AndroidPushNotification.js",
        "Resources/sk/store/BuyChappLoginWindow.js",
        "Resources/sk/store/PlayStore.js",
        "Resources/sk/store/ProductAddService.js",
        "Resources/sk/ui/common/SearchOptionDialog.js",
        "Resources/ti.playservices/ti.playservices.bootstrap.js",
        "Resources/ti.internal/bootstrap.json"
    ));

    /**
     * Loads the native library before any asset is opened, because getAssetStream calls
     * Binding.getKey for every stream it builds.
     */
    public AssetCryptImpl(){
        try {
            System.loadLibrary("ti.cloak"); // load the library
        }
        catch (Exception | UnsatisfiedLinkError e) {
            // UnsatisfiedLinkError is an Error, not an Exception, so it has to be named in the
            // catch to be handled at all. A failed load is only logged, and the constructor still
            // completes and hands the runtime a usable object.
            Log.e(TAG, "Could not load 'ti.cloak' library");
        }
    }

    /**
     * Returns a stream that decrypts lazily as the caller reads it; the caller owns the stream and
     * must close it. The result is null when the path is not in the allow-list or when the cipher
     * or the asset file could not be set up.
     */
    @Override
    public InputStream openAsset(String path)
    {
        return getAssetStream(path);
    }

    /**
     * Reads the whole asset into memory and returns it as text. It returns null in every case
     * where getAssetBytes yields no bytes: an unlisted path, a failed setup or a failed read.
     */
    @Override
    public String readAsset(String path)
    {
        byte[] data = getAssetBytes(path);
        if (data != null) {
            // The buffer is decoded in one call after the stream has been fully drained, so
            // multi-byte UTF-8 characters that span read chunks are still decoded correctly.
            return new String(data, StandardCharsets.UTF_8);
        }
        return null;
    }

    @Override
    public Collection<String> getAssetPaths() {
        // Returns the same collection object that getAssetStream checks against, so the reported
        // paths are exactly the ones this class will open.
        return assets;
    }

    /**
     * Builds the decrypting stream shared by openAsset and getAssetBytes. The order of steps is
     * fixed: first the allow-list check on the logical name, then the suffix mapping, then cipher
     * setup, then opening the stored file.
     */
    private static InputStream getAssetStream(String path)
    {
        // The check runs before the suffix is added, so callers pass the logical name as listed.
        // An unlisted path returns null without touching the cipher or the AssetManager, and
        // nothing is logged for it.
        if (!assets.contains(path)) {
            return null;
        }

        // Every path that passes the check gets the suffix added. For example,
        // "Resources/sk/Log.js" is opened as "Resources/sk/Log.js.bin". The endsWith guard keeps a
        // name that already ends in ".bin" from getting it twice.
        if (!path.endsWith(BIN_EXT)) {
            path = path + BIN_EXT;
        }

        try {
            // A new Cipher is created for each call because a Cipher holds chaining state while it
            // decrypts, and each stream needs its own. With PKCS5 padding in decrypt mode, the
            // padding bytes at the end of the file are stripped, so readers see only the original
            // content length.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Both parameters are derived from the shared salt array. A key whose length is not a
            // valid AES length (16, 24 or 32 bytes), or an IV that is not 16 bytes, makes init
            // throw here. That exception falls into the catch below, and openAsset returns null.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Binding.getKey(salt), "AES"), new IvParameterSpec(salt));

            // Uses the AssetManager that KrollAssetHelper holds for the runtime. open throws an
            // IOException when the ".bin" file is missing from the package, so a listed path whose
            // stored file is absent also ends in the catch and returns null.
            AssetManager assetManager = KrollAssetHelper.getAssetManager();
            // CipherInputStream decrypts block by block as bytes are pulled, so this method never
            // buffers the whole file. Errors in the stored data only appear later, while the
            // stream is being read, not here.
            return new CipherInputStream(assetManager.open(path), cipher);

        } catch (Exception e) {
            // By this point the path variable already carries the ".bin" suffix, so the log names
            // the stored file that failed rather than the logical name the caller asked for.
            Log.e(TAG, "Could not decrypt '" + path + "'");
            Log.e(TAG, e.toString());
            return null;
        }
    }


    /**
     * Drains the decrypting stream into a byte array for readAsset. Its own catch covers failures
     * that happen during reading, which getAssetStream cannot see because the stream is consumed
     * only after that method has returned.
     */
    private static byte[] getAssetBytes(String path)
    {
        try {
            // Inherits the null result for unlisted paths and setup failures. In that case nothing
            // is read and the method falls through to return null without logging again.
            InputStream stream = getAssetStream(path);
            if (stream != null) {
                // readInputStream buffers the whole decrypted stream, and toByteArray copies the
                // buffered contents into a new array of exactly the decrypted length. An exception
                // thrown while reading from the CipherInputStream or the asset file surfaces here
                // and is caught below.
                return KrollAssetHelper.readInputStream(stream).toByteArray();
            }
        } catch (Exception e) {
            // Unlike the log in getAssetStream, this message shows the logical path the caller
            // passed, because the ".bin" suffix was added only to getAssetStream's local copy.
            Log.e(TAG, "Could not decrypt '" + path + "'");
            Log.e(TAG, e.toString());
        }
        // Reached for an unlisted path, a stream that could not be built, or a read that threw.
        // readAsset then passes the null on to the runtime unchanged.
        return null;
    }
}
