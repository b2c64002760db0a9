/*
 * Gathers many unrelated helpers as static companion members: hex, byte and TLV conversion, index
 * and argument checks, an ASN.1 dump, JOSE/ECDH and AES cipher setup, Rx request counting, zip
 * inflate/deflate, colour maths and the payment terminal configuration senders. Most senders
 * follow one path: read tag values from a TLV element list with getTlvValue, call sendBasicConfig
 * to build a TerminalRecord, store it in lastTerminalConfig and submit it, then replace its
 * kernelConfig with a buildTlvConfig blob and submit the same record again. lastTerminalConfig,
 * terminalService and posDevice are companion state shared across these calls, and terminalService
 * must be set before any submit. The instances implement DNS, logging, cookie, authenticator,
 * interpolation and JSON colour callbacks and hold no state of their own.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.AppOpsManager
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.RemoteException
import android.view.View
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.math.BigInteger
import java.net.InetAddress
import java.net.Socket
import java.net.UnknownHostException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.PrivateKey
import java.security.Provider
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import java.security.interfaces.ECPublicKey
import java.text.ParseException
import java.util.Arrays
import java.util.Collections
import java.util.LinkedList
import java.util.Locale
import java.util.concurrent.atomic.AtomicLong
import java.util.zip.DataFormatException
import java.util.zip.Deflater
import java.util.zip.DeflaterOutputStream
import java.util.zip.Inflater
import java.util.zip.InflaterInputStream
import javax.crypto.Cipher
import javax.crypto.KeyAgreement
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import androidx.appcompat.widget.ResourceManagerInternal
import androidx.lifecycle.LifecycleOwner
import com.hivemq.client.internal.mqtt.datatypes.MqttUtf8StringImpl
import com.hivemq.client.internal.mqtt.message.MqttMessage
import com.hivemq.client.mqtt.exceptions.MqttEncodeException
import com.nimbusds.jose.EncryptionMethod
import com.nimbusds.jose.JOSEException
import com.nimbusds.jose.JWEAlgorithm
import com.nimbusds.jose.crypto.impl.ECDHCryptoProvider
import com.nimbusds.jose.util.Base64
import com.nimbusds.jose.util.X509CertUtils
import io.netty.buffer.ByteBuf
import io.reactivex.plugins.RxJavaPlugins
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass
import okhttp3.Authenticator
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import okio.BufferedSink
import okio.BufferedSource
import okio.Sink
import okio.Source
import okio.buffer
import okio.sink
import okio.source as okioSource
import org.bouncycastle.asn1.ASN1ApplicationSpecific
import org.bouncycastle.asn1.ASN1BitString
import org.bouncycastle.asn1.ASN1Boolean
import org.bouncycastle.asn1.ASN1Encodable
import org.bouncycastle.asn1.ASN1Enumerated
import org.bouncycastle.asn1.ASN1External
import org.bouncycastle.asn1.ASN1GeneralizedTime
import org.bouncycastle.asn1.ASN1Integer
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import org.bouncycastle.asn1.ASN1OctetString
import org.bouncycastle.asn1.ASN1Primitive
import org.bouncycastle.asn1.ASN1Sequence
import org.bouncycastle.asn1.ASN1Set
import org.bouncycastle.asn1.ASN1TaggedObject
import org.bouncycastle.asn1.ASN1UTCTime
import org.bouncycastle.asn1.BERApplicationSpecific
import org.bouncycastle.asn1.BEROctetString
import org.bouncycastle.asn1.BERSequence
import org.bouncycastle.asn1.BERSet
import org.bouncycastle.asn1.BERTaggedObject
import org.bouncycastle.asn1.DERApplicationSpecific
import org.bouncycastle.asn1.DERBMPString
import org.bouncycastle.asn1.DERBitString
import org.bouncycastle.asn1.DERGraphicString
import org.bouncycastle.asn1.DERIA5String
import org.bouncycastle.asn1.DERNull
import org.bouncycastle.asn1.DERPrintableString
import org.bouncycastle.asn1.DERSequence
import org.bouncycastle.asn1.DERSet
import org.bouncycastle.asn1.DERT61String
import org.bouncycastle.asn1.DERUTF8String
import org.bouncycastle.asn1.DERVideotexString
import org.bouncycastle.asn1.DERVisibleString
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers
import org.bouncycastle.asn1.oiw.OIWObjectIdentifiers
import org.bouncycastle.asn1.x509.AlgorithmIdentifier
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo
import org.bouncycastle.crypto.Digest
import org.bouncycastle.crypto.digests.SHA1Digest
import org.bouncycastle.crypto.digests.SHA224Digest
import org.bouncycastle.crypto.digests.SHA256Digest
import org.bouncycastle.crypto.digests.SHA384Digest
import org.bouncycastle.crypto.digests.SHA512Digest
import org.bouncycastle.crypto.engines.AESEngine
import org.bouncycastle.crypto.modes.GCMBlockCipher
import org.bouncycastle.crypto.params.AEADParameters
import org.bouncycastle.crypto.params.AsymmetricKeyParameter
import org.bouncycastle.crypto.params.KeyParameter
import org.bouncycastle.pqc.crypto.util.SubjectPublicKeyInfoFactory
import org.bouncycastle.util.Arrays as BcArrays
import org.bouncycastle.util.Strings
import org.bouncycastle.util.encoders.Hex
import cn.pedant.SweetAlert.R as SweetAlertR
import com.finexuscards.yippiepos.R as AppR
import com.google.firebase.R as FirebaseR

/**
 * Instances resolve DNS through InetAddress, interpolate Int values, read colours from JSON and
 * discard log, cookie and authentication callbacks. None of these instance methods touch the
 * companion's shared fields.
 */
@SuppressLint("RestrictedAPI")
class Exceptions : DnsResolver, LogSink, Combiner<Any>, ValueProvider<Any>, Authenticator, CookieJar {

    constructor()

    constructor(newConfig: Configuration)

    companion object {

        @JvmField
        var sharedInstance: Exceptions? = null

        // Cache filled by getPosDevice on its first call with a recognised type. After that, every
        // call returns this object whatever type it is given.
        @JvmField
        var posDevice: PosDevice? = null

        const val ZERO = 0

        // Every submitting sender needs this non-null and checks it with !!. Only
        // sendAccountConfig fills it, from DeviceServiceManager.instance, when it is still null.
        @JvmField
        var terminalService: DeviceServiceManager? = null

        // The record most recently built by sendBasicConfig or sendAccountConfig. Senders
        // overwrite its kernelConfig and submit the same object again, so the second submission
        // carries every field set by the first step.
        @JvmField
        var lastTerminalConfig: TerminalRecord? = null

        @JvmField
        val HEX_DIGITS_LOWER = "0123456789abcdef".toCharArray()

        // Shared zero-length result that collectionToArray returns for empty collections, so
        // callers get the same instance each time rather than a fresh array.
        @JvmField
        val EMPTY_OBJECTS: Array<Any?> = arrayOf()

        // DEFAULT_INSTANCE and INSTANCE are two separate objects. Since the class has no instance
        // fields, either behaves the same.
        @JvmField
        val DEFAULT_INSTANCE = Exceptions()

        @JvmField
        val INTERPOLATOR_NAMES = arrayOf("standard", "accelerate", "decelerate", "linear")

        @JvmField
        val HEX_CHARS = "0123456789abcdef".toCharArray()

        @JvmField
        val INSTANCE = Exceptions()

        // Attribute ID arrays like this one and those below are read by position: a TypedArray
        // obtained with one returns each value at its entry's index. Reordering or inserting
        // entries therefore shifts every later index a reader uses.
        @JvmField
        val msSpinnerAttrs = intArrayOf(
            AppR.attr.ms_arrow_tint,
            AppR.attr.ms_background_color,
            AppR.attr.ms_dropdown_height,
            AppR.attr.ms_dropdown_max_height,
            AppR.attr.ms_hide_arrow,
            AppR.attr.ms_text_color
        )

        @JvmField
        val circleImageViewAttrs = intArrayOf(
            AppR.attr.civ_border_color,
            AppR.attr.civ_border_overlay,
            AppR.attr.civ_border_width,
            AppR.attr.civ_circle_background_color
        )

        @JvmField
        val cardViewAttrs = intArrayOf(
            android.R.attr.minWidth, android.R.attr.minHeight,
            AppR.attr.cardBackgroundColor,
            AppR.attr.cardCornerRadius, AppR.attr.cardElevation,
            AppR.attr.cardMaxElevation,
            AppR.attr.cardPreventCornerOverlap,
            AppR.attr.cardUseCompatPadding,
            AppR.attr.contentPadding,
            AppR.attr.contentPaddingBottom,
            AppR.attr.contentPaddingLeft,
            AppR.attr.contentPaddingRight,
            AppR.attr.contentPaddingTop
        )

        @JvmField
        val coordinatorLayoutAttrs = intArrayOf(FirebaseR.attr.keylines, FirebaseR.attr.statusBarBackground)

        @JvmField
        val coordinatorLayoutLayoutAttrs = intArrayOf(
            android.R.attr.layout_gravity, FirebaseR.attr.layout_anchor,
            FirebaseR.attr.layout_anchorGravity, FirebaseR.attr.layout_behavior,
            FirebaseR.attr.layout_dodgeInsetEdges, FirebaseR.attr.layout_insetEdge,
            FirebaseR.attr.layout_keyline
        )

        @JvmField
        val fragmentAttrs = intArrayOf(android.R.attr.name, android.R.attr.id, android.R.attr.tag)

        @JvmField
        val fragmentContainerViewAttrs = intArrayOf(android.R.attr.name, android.R.attr.tag)

        @JvmField
        val orientationAttrs = intArrayOf(android.R.attr.orientation)

        @JvmField
        val actionBarAttrs = intArrayOf(
            SweetAlertR.attr.background, SweetAlertR.attr.backgroundSplit,
            SweetAlertR.attr.backgroundStacked, SweetAlertR.attr.contentInsetEnd,
            AppR.attr.contentInsetEndWithActions,
            SweetAlertR.attr.contentInsetLeft, SweetAlertR.attr.contentInsetRight,
            SweetAlertR.attr.contentInsetStart,
            AppR.attr.contentInsetStartWithNavigation,
            SweetAlertR.attr.customNavigationLayout, SweetAlertR.attr.displayOptions,
            SweetAlertR.attr.divider, SweetAlertR.attr.elevation,
            SweetAlertR.attr.height, SweetAlertR.attr.hideOnContentScroll,
            SweetAlertR.attr.homeAsUpIndicator, SweetAlertR.attr.homeLayout,
            SweetAlertR.attr.icon, SweetAlertR.attr.indeterminateProgressStyle,
            SweetAlertR.attr.itemPadding, SweetAlertR.attr.logo,
            SweetAlertR.attr.navigationMode, SweetAlertR.attr.popupTheme,
            SweetAlertR.attr.progressBarPadding, SweetAlertR.attr.progressBarStyle,
            SweetAlertR.attr.subtitle, SweetAlertR.attr.subtitleTextStyle,
            SweetAlertR.attr.title, SweetAlertR.attr.titleTextStyle
        )

        @JvmField
        val actionBarLayoutAttrs = intArrayOf(android.R.attr.layout_gravity)

        @JvmField
        val actionMenuItemViewAttrs = intArrayOf(android.R.attr.minWidth)

        @JvmField
        val actionModeAttrs = intArrayOf(
            SweetAlertR.attr.background, SweetAlertR.attr.backgroundSplit,
            SweetAlertR.attr.closeItemLayout, SweetAlertR.attr.height,
            SweetAlertR.attr.subtitleTextStyle, SweetAlertR.attr.titleTextStyle
        )

        @JvmField
        val alertDialogAttrs = intArrayOf(
            android.R.attr.layout, AppR.attr.buttonIconDimen,
            AppR.attr.buttonPanelSideLayout,
            AppR.attr.listItemLayout, AppR.attr.listLayout,
            AppR.attr.multiChoiceItemLayout, AppR.attr.showTitle,
            AppR.attr.singleChoiceItemLayout
        )

        @JvmField
        val appCompatImageViewAttrs = intArrayOf(
            android.R.attr.src, AppR.attr.srcCompat,
            AppR.attr.tint, AppR.attr.tintMode
        )

        @JvmField
        val appCompatSeekBarAttrs = intArrayOf(
            android.R.attr.thumb, AppR.attr.tickMark,
            AppR.attr.tickMarkTint, AppR.attr.tickMarkTintMode
        )

        @JvmField
        val appCompatTextHelperAttrs = intArrayOf(
            android.R.attr.textAppearance, android.R.attr.drawableTop, android.R.attr.drawableBottom,
            android.R.attr.drawableLeft, android.R.attr.drawableRight, android.R.attr.drawableStart,
            android.R.attr.drawableEnd
        )

        @JvmField
        val appCompatTextViewAttrs = intArrayOf(
            android.R.attr.textAppearance, AppR.attr.autoSizeMaxTextSize,
            AppR.attr.autoSizeMinTextSize,
            AppR.attr.autoSizePresetSizes,
            AppR.attr.autoSizeStepGranularity,
            AppR.attr.autoSizeTextType,
            AppR.attr.drawableBottomCompat,
            AppR.attr.drawableEndCompat,
            AppR.attr.drawableLeftCompat,
            AppR.attr.drawableRightCompat,
            AppR.attr.drawableStartCompat, AppR.attr.drawableTint,
            AppR.attr.drawableTintMode, AppR.attr.drawableTopCompat,
            AppR.attr.emojiCompatEnabled,
            AppR.attr.firstBaselineToTopHeight,
            AppR.attr.fontFamily, FirebaseR.attr.fontVariationSettings,
            AppR.attr.lastBaselineToBottomHeight,
            AppR.attr.lineHeight, SweetAlertR.attr.textAllCaps,
            AppR.attr.textLocale
        )

        @JvmField
        val appCompatThemeAttrs = intArrayOf(
            android.R.attr.windowIsFloating, android.R.attr.windowAnimationStyle,
            SweetAlertR.attr.actionBarDivider, SweetAlertR.attr.actionBarItemBackground,
            SweetAlertR.attr.actionBarPopupTheme, SweetAlertR.attr.actionBarSize,
            SweetAlertR.attr.actionBarSplitStyle, SweetAlertR.attr.actionBarStyle,
            SweetAlertR.attr.actionBarTabBarStyle, SweetAlertR.attr.actionBarTabStyle,
            SweetAlertR.attr.actionBarTabTextStyle, SweetAlertR.attr.actionBarTheme,
            SweetAlertR.attr.actionBarWidgetTheme, SweetAlertR.attr.actionButtonStyle,
            SweetAlertR.attr.actionDropDownStyle, SweetAlertR.attr.actionMenuTextAppearance,
            SweetAlertR.attr.actionMenuTextColor, SweetAlertR.attr.actionModeBackground,
            SweetAlertR.attr.actionModeCloseButtonStyle,
            AppR.attr.actionModeCloseContentDescription,
            SweetAlertR.attr.actionModeCloseDrawable, SweetAlertR.attr.actionModeCopyDrawable,
            SweetAlertR.attr.actionModeCutDrawable, SweetAlertR.attr.actionModeFindDrawable,
            SweetAlertR.attr.actionModePasteDrawable,
            SweetAlertR.attr.actionModePopupWindowStyle,
            SweetAlertR.attr.actionModeSelectAllDrawable,
            SweetAlertR.attr.actionModeShareDrawable,
            SweetAlertR.attr.actionModeSplitBackground, SweetAlertR.attr.actionModeStyle,
            AppR.attr.actionModeTheme,
            SweetAlertR.attr.actionModeWebSearchDrawable,
            SweetAlertR.attr.actionOverflowButtonStyle,
            SweetAlertR.attr.actionOverflowMenuStyle,
            SweetAlertR.attr.activityChooserViewStyle,
            AppR.attr.alertDialogButtonGroupStyle,
            AppR.attr.alertDialogCenterButtons,
            AppR.attr.alertDialogStyle, AppR.attr.alertDialogTheme,
            AppR.attr.autoCompleteTextViewStyle,
            AppR.attr.borderlessButtonStyle,
            SweetAlertR.attr.buttonBarButtonStyle,
            AppR.attr.buttonBarNegativeButtonStyle,
            AppR.attr.buttonBarNeutralButtonStyle,
            AppR.attr.buttonBarPositiveButtonStyle,
            SweetAlertR.attr.buttonBarStyle, AppR.attr.buttonStyle,
            AppR.attr.buttonStyleSmall, AppR.attr.checkboxStyle,
            AppR.attr.checkedTextViewStyle, SweetAlertR.attr.colorAccent,
            AppR.attr.colorBackgroundFloating,
            SweetAlertR.attr.colorButtonNormal, SweetAlertR.attr.colorControlActivated,
            SweetAlertR.attr.colorControlHighlight, SweetAlertR.attr.colorControlNormal,
            AppR.attr.colorError, SweetAlertR.attr.colorPrimary,
            SweetAlertR.attr.colorPrimaryDark, SweetAlertR.attr.colorSwitchThumbNormal,
            AppR.attr.controlBackground,
            AppR.attr.dialogCornerRadius,
            AppR.attr.dialogPreferredPadding, AppR.attr.dialogTheme,
            SweetAlertR.attr.dividerHorizontal, SweetAlertR.attr.dividerVertical,
            SweetAlertR.attr.dropDownListViewStyle,
            SweetAlertR.attr.dropdownListPreferredItemHeight,
            SweetAlertR.attr.editTextBackground, SweetAlertR.attr.editTextColor,
            AppR.attr.editTextStyle, SweetAlertR.attr.homeAsUpIndicator,
            AppR.attr.imageButtonStyle,
            SweetAlertR.attr.listChoiceBackgroundIndicator,
            AppR.attr.listChoiceIndicatorMultipleAnimated,
            AppR.attr.listChoiceIndicatorSingleAnimated,
            AppR.attr.listDividerAlertDialog,
            AppR.attr.listMenuViewStyle, SweetAlertR.attr.listPopupWindowStyle,
            SweetAlertR.attr.listPreferredItemHeight,
            SweetAlertR.attr.listPreferredItemHeightLarge,
            SweetAlertR.attr.listPreferredItemHeightSmall,
            AppR.attr.listPreferredItemPaddingEnd,
            SweetAlertR.attr.listPreferredItemPaddingLeft,
            SweetAlertR.attr.listPreferredItemPaddingRight,
            AppR.attr.listPreferredItemPaddingStart,
            SweetAlertR.attr.panelBackground, SweetAlertR.attr.panelMenuListTheme,
            SweetAlertR.attr.panelMenuListWidth, SweetAlertR.attr.popupMenuStyle,
            SweetAlertR.attr.popupWindowStyle, AppR.attr.radioButtonStyle,
            AppR.attr.ratingBarStyle,
            AppR.attr.ratingBarStyleIndicator,
            AppR.attr.ratingBarStyleSmall, SweetAlertR.attr.searchViewStyle,
            AppR.attr.seekBarStyle, SweetAlertR.attr.selectableItemBackground,
            SweetAlertR.attr.selectableItemBackgroundBorderless,
            SweetAlertR.attr.spinnerDropDownItemStyle, SweetAlertR.attr.spinnerStyle,
            SweetAlertR.attr.switchStyle, SweetAlertR.attr.textAppearanceLargePopupMenu,
            SweetAlertR.attr.textAppearanceListItem,
            AppR.attr.textAppearanceListItemSecondary,
            SweetAlertR.attr.textAppearanceListItemSmall,
            AppR.attr.textAppearancePopupMenuHeader,
            SweetAlertR.attr.textAppearanceSearchResultSubtitle,
            SweetAlertR.attr.textAppearanceSearchResultTitle,
            SweetAlertR.attr.textAppearanceSmallPopupMenu,
            AppR.attr.textColorAlertDialogListItem,
            SweetAlertR.attr.textColorSearchUrl,
            SweetAlertR.attr.toolbarNavigationButtonStyle, SweetAlertR.attr.toolbarStyle,
            AppR.attr.tooltipForegroundColor,
            AppR.attr.tooltipFrameBackground,
            AppR.attr.viewInflaterClass, SweetAlertR.attr.windowActionBar,
            SweetAlertR.attr.windowActionBarOverlay, SweetAlertR.attr.windowActionModeOverlay,
            SweetAlertR.attr.windowFixedHeightMajor, SweetAlertR.attr.windowFixedHeightMinor,
            SweetAlertR.attr.windowFixedWidthMajor, SweetAlertR.attr.windowFixedWidthMinor,
            AppR.attr.windowMinWidthMajor,
            AppR.attr.windowMinWidthMinor, AppR.attr.windowNoTitle
        )

        @JvmField
        val buttonBarLayoutAttrs = intArrayOf(AppR.attr.allowStacking)

        @JvmField
        val checkedTextViewAttrs = intArrayOf(
            android.R.attr.checkMark, AppR.attr.checkMarkCompat,
            AppR.attr.checkMarkTint, AppR.attr.checkMarkTintMode
        )

        @JvmField
        val compoundButtonAttrs = intArrayOf(
            android.R.attr.button, AppR.attr.buttonCompat,
            AppR.attr.buttonTint, AppR.attr.buttonTintMode
        )

        @JvmField
        val drawerArrowToggleAttrs = intArrayOf(
            AppR.attr.arrowHeadLength,
            AppR.attr.arrowShaftLength, AppR.attr.barLength,
            SweetAlertR.attr.color, SweetAlertR.attr.drawableSize,
            SweetAlertR.attr.gapBetweenBars, SweetAlertR.attr.spinBars,
            SweetAlertR.attr.thickness
        )

        @JvmField
        val linearLayoutCompatAttrs = intArrayOf(
            android.R.attr.gravity, android.R.attr.orientation, android.R.attr.baselineAligned,
            android.R.attr.baselineAlignedChildIndex, android.R.attr.weightSum, SweetAlertR.attr.divider,
            SweetAlertR.attr.dividerPadding, SweetAlertR.attr.measureWithLargestChild,
            SweetAlertR.attr.showDividers
        )

        @JvmField
        val listPopupWindowAttrs = intArrayOf(android.R.attr.dropDownHorizontalOffset, android.R.attr.dropDownVerticalOffset)

        @JvmField
        val menuGroupAttrs = intArrayOf(
            android.R.attr.enabled, android.R.attr.id, android.R.attr.visible, android.R.attr.menuCategory,
            android.R.attr.orderInCategory, android.R.attr.checkableBehavior
        )

        @JvmField
        val menuItemAttrs = intArrayOf(
            android.R.attr.icon, android.R.attr.enabled, android.R.attr.id, android.R.attr.checked,
            android.R.attr.visible, android.R.attr.menuCategory, android.R.attr.orderInCategory,
            android.R.attr.title, android.R.attr.titleCondensed, android.R.attr.alphabeticShortcut,
            android.R.attr.numericShortcut, android.R.attr.checkable, android.R.attr.onClick,
            SweetAlertR.attr.actionLayout, SweetAlertR.attr.actionProviderClass,
            SweetAlertR.attr.actionViewClass, AppR.attr.alphabeticModifiers,
            AppR.attr.contentDescription, AppR.attr.iconTint,
            AppR.attr.iconTintMode, AppR.attr.numericModifiers,
            SweetAlertR.attr.showAsAction, AppR.attr.tooltipText
        )

        @JvmField
        val menuViewAttrs = intArrayOf(
            android.R.attr.windowAnimationStyle, android.R.attr.itemTextAppearance,
            android.R.attr.horizontalDivider, android.R.attr.verticalDivider, android.R.attr.headerBackground,
            android.R.attr.itemBackground, android.R.attr.itemIconDisabledAlpha,
            SweetAlertR.attr.preserveIconSpacing, AppR.attr.subMenuArrow
        )

        @JvmField
        val popupWindowAttrs = intArrayOf(
            android.R.attr.popupBackground, android.R.attr.popupAnimationStyle,
            SweetAlertR.attr.overlapAnchor
        )

        @JvmField
        val recycleListViewAttrs = intArrayOf(
            AppR.attr.paddingBottomNoButtons,
            AppR.attr.paddingTopNoTitle
        )

        @JvmField
        val searchViewAttrs = intArrayOf(
            android.R.attr.textAppearance, android.R.attr.focusable, android.R.attr.maxWidth,
            android.R.attr.text, android.R.attr.hint, android.R.attr.inputType, android.R.attr.imeOptions,
            AppR.attr.animateMenuItems,
            AppR.attr.animateNavigationIcon,
            AppR.attr.autoShowKeyboard,
            AppR.attr.backHandlingEnabled, AppR.attr.backgroundTint,
            SweetAlertR.attr.closeIcon, SweetAlertR.attr.commitIcon,
            AppR.attr.defaultQueryHint, SweetAlertR.attr.goIcon,
            AppR.attr.headerLayout, AppR.attr.hideNavigationIcon,
            SweetAlertR.attr.iconifiedByDefault, SweetAlertR.attr.layout,
            SweetAlertR.attr.queryBackground, SweetAlertR.attr.queryHint,
            AppR.attr.searchHintIcon, SweetAlertR.attr.searchIcon,
            AppR.attr.searchPrefixText, SweetAlertR.attr.submitBackground,
            SweetAlertR.attr.suggestionRowLayout,
            AppR.attr.useDrawerArrowDrawable, SweetAlertR.attr.voiceIcon
        )

        @JvmField
        val spinnerAttrs = intArrayOf(
            android.R.attr.entries, android.R.attr.popupBackground, android.R.attr.prompt,
            android.R.attr.dropDownWidth, SweetAlertR.attr.popupTheme
        )

        @JvmField
        val switchCompatAttrs = intArrayOf(
            android.R.attr.textOn, android.R.attr.textOff, android.R.attr.thumb,
            SweetAlertR.attr.showText, SweetAlertR.attr.splitTrack,
            SweetAlertR.attr.switchMinWidth, SweetAlertR.attr.switchPadding,
            SweetAlertR.attr.switchTextAppearance, SweetAlertR.attr.thumbTextPadding,
            AppR.attr.thumbTint, AppR.attr.thumbTintMode,
            SweetAlertR.attr.track, AppR.attr.trackTint,
            AppR.attr.trackTintMode
        )

        @JvmField
        val textAppearanceAttrs = intArrayOf(
            android.R.attr.textSize, android.R.attr.typeface, android.R.attr.textStyle,
            android.R.attr.textColor, android.R.attr.textColorHint, android.R.attr.textColorLink,
            android.R.attr.shadowColor, android.R.attr.shadowDx, android.R.attr.shadowDy,
            android.R.attr.shadowRadius, android.R.attr.fontFamily, android.R.attr.textFontWeight,
            AppR.attr.fontFamily, FirebaseR.attr.fontVariationSettings,
            SweetAlertR.attr.textAllCaps, AppR.attr.textLocale
        )

        @JvmField
        val toolbarAttrs = intArrayOf(
            android.R.attr.gravity, android.R.attr.minHeight, SweetAlertR.attr.buttonGravity,
            AppR.attr.collapseContentDescription, SweetAlertR.attr.collapseIcon,
            SweetAlertR.attr.contentInsetEnd,
            AppR.attr.contentInsetEndWithActions,
            SweetAlertR.attr.contentInsetLeft, SweetAlertR.attr.contentInsetRight,
            SweetAlertR.attr.contentInsetStart,
            AppR.attr.contentInsetStartWithNavigation, SweetAlertR.attr.logo,
            AppR.attr.logoDescription, SweetAlertR.attr.maxButtonHeight,
            AppR.attr.menu, SweetAlertR.attr.navigationContentDescription,
            SweetAlertR.attr.navigationIcon, SweetAlertR.attr.popupTheme,
            SweetAlertR.attr.subtitle, SweetAlertR.attr.subtitleTextAppearance,
            AppR.attr.subtitleTextColor, SweetAlertR.attr.title,
            AppR.attr.titleMargin, SweetAlertR.attr.titleMarginBottom,
            SweetAlertR.attr.titleMarginEnd, SweetAlertR.attr.titleMarginStart,
            SweetAlertR.attr.titleMarginTop, SweetAlertR.attr.titleMargins,
            SweetAlertR.attr.titleTextAppearance, AppR.attr.titleTextColor
        )

        @JvmField
        val viewAttrs = intArrayOf(
            android.R.attr.theme, android.R.attr.focusable, SweetAlertR.attr.paddingEnd,
            SweetAlertR.attr.paddingStart, SweetAlertR.attr.theme
        )

        @JvmField
        val viewBackgroundHelperAttrs = intArrayOf(
            android.R.attr.background, AppR.attr.backgroundTint,
            AppR.attr.backgroundTintMode
        )

        @JvmField
        val viewStubCompatAttrs = intArrayOf(android.R.attr.id, android.R.attr.layout, android.R.attr.inflatedId)

        // Wraps this source in an okio buffer. The wrapper owns the source, so closing it closes
        // the source too.
        @JvmStatic
        fun Source.bufferedSource(): BufferedSource {
            return this.buffer()
        }

        // Null in, null out. Two hex digits make one byte, high nibble first, and an odd-length
        // string gets a trailing 0, so "ABC" becomes 0xAB, 0xC0. Characters that are not hex
        // digits count as 0 through hexDigitToByte rather than failing.
        @JvmStatic
        fun decodeHex(hex: String?): ByteArray? {
            if (hex == null) return null
            val bufferLength = (hex.length + 1) / 2
            val buffer = ByteArray(bufferLength)
            val padded = if ((hex.length and 1) == 1) hex + "0" else hex
            for (i in 0 until bufferLength) {
                val low = hexDigitToByte(padded[i * 2 + 1])
                buffer[i] = ((hexDigitToByte(padded[i * 2]).toInt() shl 4) or low.toInt()).toByte()
            }
            return buffer
        }

        @JvmStatic
        fun concatBytes(array: Array<ByteArray>): ByteArray {
            // Works in two passes: the first sums the lengths so the result is allocated once, and
            // the second copies each array at the running offset. An empty outer array yields an
            // empty result.
            var sumLength = 0
            for (a in array) sumLength += a.size
            val sumArray = ByteArray(sumLength)
            var offset = 0
            for (a in array) {
                a.copyInto(sumArray, offset, 0, a.size)
                offset += a.size
            }
            return sumArray
        }

        @JvmStatic
        fun hexToAscii(s: String): String {
            val builder = StringBuilder()
            val chars = s.toCharArray()
            var i = 0
            while (i < chars.size - 1) {
                builder.append((Character.digit(chars[i], 16) * 16 + Character.digit(chars[i + 1], 16)).toChar())
                i += 2
            }
            return builder.toString()
        }

        @JvmStatic
        fun toHexUpper(bytes: ByteArray?): String {
            if (bytes == null) return ""
            val builder = StringBuilder()
            for (aByte in bytes) {
                val s = Integer.toHexString(aByte.toInt() and 0xff)
                if (s.length == 1) builder.append('0')
                builder.append(s)
            }
            return builder.toString().uppercase(Locale.getDefault())
        }

        @JvmStatic
        fun hexToString(s: String): String {
            val builder = StringBuilder("")
            var i = 0
            while (i < s.length) {
                val next = i + 2
                builder.append(Integer.parseInt(s.substring(i, next), 16).toChar())
                i = next
            }
            return builder.toString()
        }

        @JvmStatic
        fun sendTerminalConfig(list: List<*>?): Int {
            // Positions in this call decide meaning. 9F812B, 9F812C and 9F812A fill tacDenial,
            // tacOnline and tacDefault, and 9F8208 to 9F820A fill the limit floor, threshold and
            // percentage. The literal "0" is the max limit; it parses to 0, so buildLimitTlv
            // leaves DF04 out. 9F8125, 9F8127, 9F8128 and 9F8129 become tdol, max target, target
            // and threshold.
            sendBasicConfig(
                getTlvValue("9F06", list), getTlvValue("DF01", list), getTlvValue("9F09", list),
                getTlvValue("9F812B", list), getTlvValue("9F812C", list), getTlvValue("9F812A", list),
                getTlvValue("9F1B", list), getTlvValue("9F8208", list), getTlvValue("9F8209", list),
                getTlvValue("9F820A", list), "0", getTlvValue("9F8125", list),
                getTlvValue("9F8127", list), getTlvValue("9F8128", list), getTlvValue("9F8129", list)
            )
            val bundle = Bundle()
            // The configuration bytes are a fixed literal, the same on every call and independent
            // of list.
            bundle.putByteArray("Config", HexUtil.hexToBytes("9F5303730000DF1B013FDF300107DF310101DF320101"))
            var result = 255
            try {
                result = DeviceServiceManager.getService().sendCommand(25, bundle)
            } catch (e: RemoteException) {
            }
            return result
        }

        @JvmStatic
        fun sendPaymentConfig(list: List<*>?): Int {
            sendBasicConfig(
                getTlvValue("9F06", list), getTlvValue("DF01", list), getTlvValue("9F09", list),
                getTlvValue("9F812B", list), getTlvValue("9F812C", list), getTlvValue("9F812A", list),
                getTlvValue("9F1B", list), getTlvValue("9F92810D", list), getTlvValue("9F92810E", list),
                getTlvValue("9F92810F", list), "0", getTlvValue("9F8125", list),
                getTlvValue("9F8127", list), getTlvValue("9F8128", list), getTlvValue("9F8129", list)
            )
            val builder = TlvBuilder()
            appendTagFromList(builder, "9F66", list)
            // parseLongOrZero turns a missing limit ("") into 0, which buildLimitTlv omits. In
            // sendBasicConfig the same empty 9F92810D instead took the default 000099999999, so
            // the first submission sent DF01 with 99999999 and this one sends no DF01.
            lastTerminalConfig!!.kernelConfig = buildTlvConfig(
                buildLimitTlv(
                    parseLongOrZero(getTlvValue("9F92810D", list)),
                    parseLongOrZero(getTlvValue("9F92810E", list)),
                    parseLongOrZero(getTlvValue("9F92810F", list)),
                    0L
                ), null, builder.toByteArray(), null, null, null, null, null, null
            )
            val config = lastTerminalConfig
            // Only asserts that terminalService is set, throwing NullPointerException otherwise.
            // The submission itself goes through the static DeviceServiceManager.submitConfig.
            terminalService!!
            return DeviceServiceManager.submitConfig(config)
        }

        @JvmStatic
        fun checkElementIndex(index: Int, size: Int) {
            if (index >= 0 && index < size) return
            if (index < 0) {
                throw IndexOutOfBoundsException("Index must not be smaller than 0, but was $index.")
            }
            throw IndexOutOfBoundsException("Index must not be greater than or equal to the size ($size), but was $index.")
        }

        @JvmStatic
        fun checkRangeIndexes(start: Int, end: Int, size: Int) {
            if (start >= 0 && start <= end && end <= size) return
            if (start < 0) {
                throw IndexOutOfBoundsException("Start index must not be smaller than 0, but was $start.")
            }
            if (start > end) {
                throw IndexOutOfBoundsException("Start index must not be greater than the end index, but $start > $end.")
            }
            throw IndexOutOfBoundsException("End index must not be greater than or equal to the size ($size), but was $end.")
        }

        @JvmStatic
        fun checkIndex(index: Int, size: Int) {
            // A cursor position: size itself is allowed, as the position after the last element.
            if (index < 0 || index > size) {
                throw IndexOutOfBoundsException("Cursor index must be from 0 to the size ($size), but was $index.")
            }
        }

        @JvmStatic
        fun isAndroidGetsocknameError(error: AssertionError): Boolean {
            val cause = error.cause
            var result = false
            if (cause != null) {
                val message = error.message
                if (if (message != null) message.contains("getsockname failed") else false) {
                    result = true
                }
            }
            return result
        }

        @JvmStatic
        fun isBitSet(bitPos: Int, value: Byte): Boolean {
            if (bitPos < 1 || bitPos > 8) {
                throw IllegalArgumentException("parameter 'bitPos' must be between 1 and 8. bitPos=$bitPos")
            }
            return ((value.toInt() ushr (bitPos - 1)) and 1) == 1
        }

        @JvmStatic
        fun checkRadix(radix: Int) {
            val range: IntProgression = IntRange(2, 36)
            if (!(2 <= radix && radix <= range.last)) {
                throw IllegalArgumentException("radix $radix was not in valid range " + IntRange(2, 36))
            }
        }

        @JvmStatic
        fun testBit(bitPos: Int, value: Byte): Boolean {
            if (bitPos < 1 || bitPos > 8) {
                throw IllegalArgumentException("parameter 'bitPos' must be between 1 and 8. bitPos=$bitPos")
            }
            return ((value.toInt() ushr (bitPos - 1)) and 1) == 1
        }

        @JvmStatic
        fun checkSelfPermission(context: Context, permission: String): Int {
            val myPid = android.os.Process.myPid()
            val myUid = android.os.Process.myUid()
            var packageName: String? = context.packageName
            val checkPermission = context.checkPermission(permission, myPid, myUid)
            var result = -1
            // checkPermission returns -1 for a denied permission. Any other result goes on to the
            // app-op check.
            if (checkPermission != -1) {
                val sdk = Build.VERSION.SDK_INT
                val op: String? = if (sdk >= 23) AppOpsManager.permissionToOp(permission) else null
                if (op != null) {
                    if (packageName == null) {
                        // When the context has no package name, the first package registered for
                        // this uid is used. A uid with no packages returns -1.
                        val packagesForUid = context.packageManager.getPackagesForUid(myUid)
                        if (packagesForUid == null || packagesForUid.size <= 0) {
                            return result
                        }
                        packageName = packagesForUid[0]
                    }
                    val currentUid = android.os.Process.myUid()
                    val currentPackageName = context.packageName
                    // Starts at 1, so a path that sets no mode counts as not allowed.
                    var mode = 1
                    if (currentUid == myUid && currentPackageName == packageName) {
                        if (sdk >= 29) {
                            val manager = context.getSystemService(AppOpsManager::class.java)!!
                            // From API 29 the calling uid is checked first. Only if that is
                            // allowed is the app's own uid checked with its op package name.
                            mode = manager.checkOpNoThrow(op, Binder.getCallingUid(), packageName!!)
                            if (mode == 0) {
                                mode = manager.checkOpNoThrow(op, myUid, context.opPackageName)
                            }
                        } else if (sdk >= 23) {
                            mode = context.getSystemService(AppOpsManager::class.java)!!.noteProxyOpNoThrow(op, packageName!!)
                        }
                    } else if (sdk >= 23) {
                        mode = context.getSystemService(AppOpsManager::class.java)!!.noteProxyOpNoThrow(op, packageName!!)
                    }
                    // Any mode other than MODE_ALLOWED returns -2 even though the
                    // permission itself is granted.
                    if (mode != AppOpsManager.MODE_ALLOWED) {
                        return -2
                    }
                }
                result = 0
            }
            return result
        }

        @JvmStatic
        fun formatChoices(set: Set<*>): String {
            val builder = StringBuilder()
            val items = set.toTypedArray()
            for (i in items.indices) {
                if (i != 0) {
                    if (i < items.size - 1) {
                        builder.append(", ")
                    } else if (i == items.size - 1) {
                        builder.append(" or ")
                    }
                }
                builder.append(items[i].toString())
            }
            return builder.toString()
        }

        @JvmStatic
        fun sendCardConfig(list: List<*>?): Int {
            sendBasicConfig(
                getTlvValue("9F06", list), getTlvValue("DF01", list), getTlvValue("9F09", list),
                getTlvValue("9F812B", list), getTlvValue("9F812C", list), getTlvValue("9F812A", list),
                getTlvValue("9F1B", list), getTlvValue("9F92810D", list), getTlvValue("9F92810E", list),
                getTlvValue("9F92810F", list), "0", getTlvValue("9F8125", list),
                getTlvValue("9F8127", list), getTlvValue("9F8128", list), getTlvValue("9F8129", list)
            )
            val builder = TlvBuilder()
            appendTagFromList(builder, "9F66", list)
            lastTerminalConfig!!.kernelConfig = buildTlvConfig(
                buildLimitTlv(
                    parseLongOrZero(getTlvValue("9F92810D", list)),
                    parseLongOrZero(getTlvValue("9F92810E", list)),
                    parseLongOrZero(getTlvValue("9F92810F", list)),
                    0L
                ), builder.toByteArray(), null, null, null, null, null, null, null
            )
            val config = lastTerminalConfig
            terminalService!!
            return DeviceServiceManager.submitConfig(config)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun closeFinally(closeable: Closeable?, cause: Throwable?) {
            // A null closeable does nothing, even when a cause is given.
            if (closeable != null) {
                // With no earlier failure, close errors propagate. When cause is set, a close
                // failure is caught and passed to cause.addSuppressed instead of propagating from
                // here.
                if (cause == null) {
                    closeable.close()
                } else {
                    try {
                        closeable.close()
                    } catch (e: Throwable) {
                        cause.addSuppressed(e)
                    }
                }
            }
        }

        @JvmStatic
        fun exceededMaxPacketSize(packet: MqttMessage, minimalLength: Int, maximum: Int): MqttEncodeException {
            // The exception is returned for the caller to throw; nothing is thrown here.
            return MqttEncodeException(
                packet.getType().toString() + " exceeded maximum packet size, minimal possible encoded length: " +
                    minimalLength + ", maximum: " + maximum + "."
            )
        }

        @JvmStatic
        @Throws(IOException::class)
        fun deflate(bytes: ByteArray): ByteArray {
            val deflater = Deflater(1)
            val stream = ByteArrayOutputStream()
            try {
                DeflaterOutputStream(stream, deflater).use { it.write(bytes) }
            } finally {
                deflater.end()
            }
            return stream.toByteArray()
        }

        @JvmStatic
        fun concatNonNull(vararg arrays: ByteArray?): ByteArray {
            try {
                val stream = ByteArrayOutputStream()
                for (array in arrays) {
                    if (array != null) {
                        stream.write(array)
                    }
                }
                return stream.toByteArray()
            } catch (e: IOException) {
                throw IllegalStateException(e.message, e)
            }
        }

        @JvmStatic
        fun checkNotEmpty(value: String?, name: String) {
            checkNotNull(value, name)
            if (value!!.isEmpty()) {
                throw IllegalArgumentException(name + " must be at least one character long.")
            }
        }

        @JvmStatic
        fun shortsToBytes(shortArray: ShortArray): ByteArray {
            return ByteArray(shortArray.size) { i -> shortArray[i].toByte() }
        }

        @JvmStatic
        fun bytesToShorts(byteArray: ByteArray): ShortArray {
            return ShortArray(byteArray.size) { i -> (byteArray[i].toInt() and 0xFF).toShort() }
        }

        @JvmStatic
        fun checkNotUserImplemented(value: Any, type: Class<*>, name: String) {
            if (!type.isInstance(value)) {
                throw IllegalArgumentException(
                    name + " must not be implemented by the user, but was implemented by " +
                        value.javaClass.typeName + "."
                )
            }
        }

        @JvmStatic
        fun shortsToBytes2d(shorts: Array<ShortArray>): Array<ByteArray> {
            val length = shorts.size
            val innerLength = shorts[0].size
            val bytes = Array(length) { ByteArray(innerLength) }
            for (i in shorts.indices) {
                for (k in shorts[0].indices) {
                    bytes[i][k] = shorts[i][k].toByte()
                }
            }
            return bytes
        }

        @JvmStatic
        fun bytesToShorts2d(bytes: Array<ByteArray>): Array<ShortArray> {
            val length = bytes.size
            val innerLength = bytes[0].size
            val shorts = Array(length) { ShortArray(innerLength) }
            for (i in bytes.indices) {
                for (k in bytes[0].indices) {
                    shorts[i][k] = (bytes[i][k].toInt() and 0xff).toShort()
                }
            }
            return shorts
        }

        @JvmStatic
        fun shortsToBytes3d(shorts: Array<Array<ShortArray>>): Array<Array<ByteArray>> {
            val length = shorts.size
            val first = shorts[0]
            val middleLength = first.size
            val innerLength = first[0].size
            val bytes = Array(length) { Array(middleLength) { ByteArray(innerLength) } }
            for (i in shorts.indices) {
                for (k in shorts[0].indices) {
                    for (n in shorts[0][0].indices) {
                        bytes[i][k][n] = shorts[i][k][n].toByte()
                    }
                }
            }
            return bytes
        }

        @JvmStatic
        fun dumpApplicationSpecific(label: String, indent: String, obj: ASN1Primitive, nl: String): String {
            val application = ASN1ApplicationSpecific.getInstance(obj)
            val buffer = StringBuffer()
            val constructed = application.isConstructed
            val tag = application.applicationTag
            if (constructed) {
                try {
                    val sequence = ASN1Sequence.getInstance(application.getObject())
                    buffer.append(indent + label + " ApplicationSpecific[" + tag + "]" + nl)
                    val enumeration = sequence.objects
                    while (enumeration.hasMoreElements()) {
                        dumpObject("$indent    ", enumeration.nextElement() as ASN1Primitive, buffer)
                    }
                } catch (e: IOException) {
                    // A parse failure appends the exception's text to the output instead of
                    // propagating, so the dump still returns a string.
                    buffer.append(e)
                }
                return buffer.toString()
            }
            val contents = BcArrays.clone(application.contents)
            return indent + label + " ApplicationSpecific[" + tag + "] (" + Strings.fromByteArray(Hex.encode(contents, 0, contents.size)) + ")" + nl
        }

        @JvmStatic
        fun bytesToShorts3d(bytes: Array<Array<ByteArray>>): Array<Array<ShortArray>> {
            val length = bytes.size
            val first = bytes[0]
            val middleLength = first.size
            val innerLength = first[0].size
            val shorts = Array(length) { Array(middleLength) { ShortArray(innerLength) } }
            for (i in bytes.indices) {
                for (k in bytes[0].indices) {
                    for (n in bytes[0][0].indices) {
                        shorts[i][k][n] = (bytes[i][k][n].toInt() and 0xff).toShort()
                    }
                }
            }
            return shorts
        }

        @JvmStatic
        @Throws(ParseException::class)
        fun toCertificates(list: LinkedList<*>?): LinkedList<X509Certificate>? {
            if (list == null) return null
            val result = LinkedList<X509Certificate>()
            for (i in 0 until list.size) {
                if (list[i] != null) {
                    val bytes = (list[i] as Base64).decode()
                    var certificate: X509Certificate? = null
                    try {
                        certificate = X509CertUtils.parseWithException(bytes)
                    } catch (e: CertificateException) {
                    }
                    if (certificate == null) {
                        throw ParseException("Invalid X.509 certificate at position $i", 0)
                    }
                    result.add(certificate)
                }
            }
            return result
        }

        @JvmStatic
        fun parseTlvMap(hex: String?): HashMap<String, String> {
            val map = HashMap<String, String>()
            var i = 0
            var list: List<TlvNode>? = null
            try {
                val s = hex ?: ""
                val stream = ByteArrayOutputStream()
                var pos = 0
                while (pos < s.length - 1) {
                    val next = pos + 2
                    stream.write(Integer.parseInt(s.substring(pos, next), 16))
                    pos = next
                }
                list = parseTlv(stream.toByteArray())
            } catch (e: Exception) {
            }
            // Malformed input leaves the map empty
            if (list != null) {
                while (i < list.size) {
                    val node = list[i]
                    map[node.tag] = node.value
                    i++
                }
            }
            return map
        }

        @JvmStatic
        fun hexToBytesUpper(s: String?): ByteArray? {
            if (s == null) return null
            val upper = s.uppercase(Locale.getDefault())
            val length = upper.length / 2
            val chars = upper.toCharArray()
            val bytes = ByteArray(length)
            for (i in 0 until length) {
                val pos = i * 2
                val high = "0123456789ABCDEF".indexOf(chars[pos]).toByte().toInt() shl 4
                bytes[i] = ("0123456789ABCDEF".indexOf(chars[pos + 1]).toByte().toInt() or high).toByte()
            }
            return bytes
        }

        @JvmStatic
        fun permitsRequestBody(method: String): Boolean {
            return method != "GET" && method != "HEAD"
        }

        @JvmStatic
        @Throws(JOSEException::class)
        fun createAesCbcCipher(key: SecretKeySpec, encrypt: Boolean, iv: ByteArray, provider: Provider?): Cipher {
            try {
                val cipher: Cipher = if (provider == null) {
                    Cipher.getInstance("AES/CBC/PKCS5Padding")
                } else {
                    Cipher.getInstance("AES/CBC/PKCS5Padding", provider)
                }
                val aesKey = SecretKeySpec(key.encoded, "AES")
                val ivSpec = IvParameterSpec(iv)
                if (encrypt) {
                    cipher.init(Cipher.ENCRYPT_MODE, aesKey, ivSpec)
                } else {
                    cipher.init(Cipher.DECRYPT_MODE, aesKey, ivSpec)
                }
                return cipher
            } catch (e: Exception) {
                // Every failure becomes JOSEException, including an IV that is not 16 bytes, the AES block
                // size, and a missing provider.
                throw JOSEException(e.message, e)
            }
        }

        @JvmStatic
        fun produced(requested: AtomicLong) {
            var current: Long
            var next: Long
            do {
                current = requested.get()
                if (current == Long.MAX_VALUE) {
                    return
                }
                next = current - 1L
                if (next < 0L) {
                    // Going below zero passes an IllegalStateException to RxJavaPlugins.onError and stores 0
                    // instead of a negative count.
                    RxJavaPlugins.onError(IllegalStateException("More produced than requested: $next"))
                    next = 0L
                }
            } while (!requested.compareAndSet(current, next))
        }

        @JvmStatic
        fun createAesGcmCipher(key: SecretKeySpec, encrypt: Boolean, iv: ByteArray, aad: ByteArray): GCMBlockCipher {
            // The key's raw bytes drive a fresh AESEngine, so they must be 16, 24 or 32 bytes
            // long.
            val engine = AESEngine()
            engine.init(encrypt, KeyParameter(key.encoded))
            val cipher = GCMBlockCipher(engine)
            // A 128-bit tag. With encrypt set, init refuses a nonce and key pair the cipher
            // already holds ("cannot reuse nonce for GCM encryption"); decryption may reuse them.
            // The nonce must be at least one byte long, and the associated data is processed
            // first, before any message data.
            cipher.init(encrypt, AEADParameters(KeyParameter(key.encoded), 128, iv, aad))
            return cipher
        }

        @JvmStatic
        fun checkIntRange(value: Long, name: String) {
            if (value < 0L) {
                throw IllegalArgumentException(name + " must not be smaller than 0")
            }
            if (value > 2147483647L) {
                throw IllegalArgumentException(name + " must not be greater than 2147483647")
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun createSubjectPublicKeyInfo(key: AsymmetricKeyParameter): SubjectPublicKeyInfo {
            // qTESLA, SPHINCS-256, NewHope, XMSS and XMSS^MT public keys; any other key throws
            // IOException("key parameters not recognized").
            return SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(key)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun readFully(stream: InputStream, count: Int): ByteArray {
            val bytes = ByteArray(count)
            var offset = 0
            while (offset < count) {
                val read = stream.read(bytes, offset, count - offset)
                if (read < 0) {
                    throw IllegalStateException("Not enough bytes to read: $count")
                }
                offset += read
            }
            return bytes
        }

        @JvmStatic
        fun checkPositionIndex(index: Int, size: Int) {
            if (index >= 0 && index <= size) return
            if (index < 0) {
                throw IndexOutOfBoundsException("Cursor index must not be smaller than 0, but was $index.")
            }
            throw IndexOutOfBoundsException("Cursor index must not be greater than the size ($size), but was $index.")
        }

        @JvmStatic
        @Throws(IOException::class)
        fun inflateExactly(stream: FileInputStream, compressedSize: Int, uncompressedSize: Int): ByteArray {
            val inflater = Inflater()
            val output: ByteArray
            try {
                output = ByteArray(uncompressedSize)
                val chunk = ByteArray(2048)
                var totalRead = 0
                var totalInflated = 0
                while (!inflater.finished() && !inflater.needsDictionary() && totalRead < compressedSize) {
                    val read = stream.read(chunk)
                    if (read < 0) {
                        throw IllegalStateException(
                            "Invalid zip data. Stream ended after $totalRead bytes. Expected $compressedSize bytes"
                        )
                    }
                    inflater.setInput(chunk, 0, read)
                    val remaining = uncompressedSize - totalInflated
                    try {
                        // inflate writes at most remaining bytes at offset totalInflated, so
                        // output cannot overflow. Data beyond uncompressedSize leaves the inflater
                        // unfinished, and the later check throws.
                        totalInflated += inflater.inflate(output, totalInflated, remaining)
                        totalRead += read
                    } catch (e: DataFormatException) {
                        throw IllegalStateException(e.message)
                    }
                }
                if (totalRead != compressedSize) {
                    throw IllegalStateException(
                        "Didn't read enough bytes during decompression. expected=$compressedSize actual=$totalRead"
                    )
                }
                if (!inflater.finished()) {
                    throw IllegalStateException("Inflater did not finish")
                }
            } finally {
                inflater.end()
            }
            return output
        }

        @JvmStatic
        fun sendAccountConfig(list: List<*>?): Int {
            val aid = getTlvValue("9F06", list)
            val selectionFlag = getTlvValue("DF01", list)
            val appVersion = getTlvValue("9F09", list)
            val tacDenial = getTlvValue("DF8121", list)
            val tacOnline = getTlvValue("DF8122", list)
            val tacDefault = getTlvValue("DF8120", list)
            val floorLimit = getTlvValue("9F1B", list)
            val limitFloor = getTlvValue("DF8124", list)
            val limitThreshold = getTlvValue("DF8126", list)
            val limitPercentage = getTlvValue("DF8123", list)
            val limitMaxPercentage = getTlvValue("DF8125", list)
            val riskManagementData = getTlvValue("9F1D", list)
            // The only sender that fills terminalService when it is missing.
            if (terminalService == null) {
                terminalService = DeviceServiceManager.instance
            }
            // Empty tags take defaults before parsing: floor limit 00000000, limit floor and max
            // limit 000099999999, and threshold and percentage all zeros. Integer.valueOf and
            // parseLong read these as decimal, so a hex digit A-F in any of them throws
            // NumberFormatException.
            val floor = if ("" == floorLimit) "00000000" else floorLimit
            val floorValue = if ("" == limitFloor) "000099999999" else limitFloor
            val thresholdValue = if ("" == limitThreshold) "000000000000" else limitThreshold
            val percentageValue = if ("" == limitPercentage) "000000000000" else limitPercentage
            val maxPercentageValue = if ("" == limitMaxPercentage) "000099999999" else limitMaxPercentage
            val partialSelection = selectionFlag == "01"
            val floorLimitValue: Int = Integer.valueOf(floor)
            val floorLong = java.lang.Long.parseLong(floorValue)
            val thresholdLong = java.lang.Long.parseLong(thresholdValue)
            val percentageLong = java.lang.Long.parseLong(percentageValue)
            val maxPercentageLong = java.lang.Long.parseLong(maxPercentageValue)
            val config = TerminalRecord()
            config.aid = HexUtil.hexToBytes(aid)
            config.appVersion = HexUtil.hexToBytes(appVersion)
            config.partialSelection = partialSelection
            config.tdol = HexUtil.hexToBytes("9F0206")
            config.ddol = HexUtil.hexToBytes("9F3704")
            config.tacDenial = HexUtil.hexToBytes(tacDenial)
            config.tacOnline = HexUtil.hexToBytes(tacOnline)
            config.tacDefault = HexUtil.hexToBytes(tacDefault)
            config.threshold = 10000
            config.targetPercent = 0
            config.maxTargetPercent = 99
            config.floorLimit = floorLimitValue
            config.riskManagementData = HexUtil.hexToBytes(riskManagementData)
            config.kernelConfig = buildTlvConfig(
                buildLimitTlv(floorLong, thresholdLong, percentageLong, maxPercentageLong),
                null, null, null, null, null, null, null, null
            )
            lastTerminalConfig = config
            terminalService!!
            DeviceServiceManager.submitConfig(config)
            lastTerminalConfig!!.tacDefault = HexUtil.hexToBytes(getTlvValue("DF8120", list))
            lastTerminalConfig!!.tacDenial = HexUtil.hexToBytes(getTlvValue("DF8121", list))
            lastTerminalConfig!!.tacOnline = HexUtil.hexToBytes(getTlvValue("DF8122", list))
            val builder = TlvBuilder()
            appendTagFromList(builder, "9F53", list)
            appendTagFromList(builder, "9F5C", list)
            appendTagFromList(builder, "9F6D", list)
            appendTagFromList(builder, "DF810C", list)
            appendTagFromList(builder, "DF810D", list)
            appendTagFromList(builder, "DF8117", list)
            appendTagFromList(builder, "DF8118", list)
            appendTagFromList(builder, "DF8119", list)
            appendTagFromList(builder, "DF811A", list)
            appendTagFromList(builder, "DF811B", list)
            appendTagFromList(builder, "DF811E", list)
            appendTagFromList(builder, "DF811F", list)
            appendTagFromList(builder, "DF812C", list)
            // The second pass reads limits with parseLongOrZero. An empty DF8124 therefore gives 0
            // and DF01 is dropped from DF10, whereas the first pass sent DF01 with 99999999 for
            // the same input.
            lastTerminalConfig!!.kernelConfig = buildTlvConfig(
                buildLimitTlv(
                    parseLongOrZero(getTlvValue("DF8124", list)),
                    parseLongOrZero(getTlvValue("DF8126", list)),
                    parseLongOrZero(getTlvValue("DF8123", list)),
                    parseLongOrZero(getTlvValue("DF8125", list))
                ), null, null, builder.toByteArray(), null, null, null, null, null
            )
            val current = lastTerminalConfig
            terminalService!!
            return DeviceServiceManager.submitConfig(current)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun readBytes(stream: InputStream, buffer: ByteArray): Int {
            val length = buffer.size
            var total = 0
            while (total < length) {
                val read = stream.read(buffer, 0 + total, length - total)
                if (read < 0) {
                    break
                }
                total += read
            }
            return total
        }

        @JvmStatic
        fun readVarInt(buf: ByteBuf): Int {
            var shift = 0
            var result = 0
            var readByte: Byte
            do {
                // shift passes 21 only after four bytes have been read, so this check rejects a
                // fifth.
                if (shift > 21) {
                    return -2
                }
                if (!buf.isReadable()) {
                    return -1
                }
                readByte = buf.readByte()
                result += (readByte.toInt() and 0x7f) shl shift
                shift += 7
                shift = shift.toByte().toInt()
            } while ((readByte.toInt() and 0x80) != 0)
            // A final 0 byte after another byte adds nothing, e.g. 0x80 0x00, so the same value
            // had a shorter encoding.
            if (shift > 7 && readByte.toInt() == 0) {
                return -3
            }
            return result
        }

        @JvmStatic
        @Throws(IOException::class)
        fun readLittleEndian(stream: InputStream, count: Int): Long {
            val bytes = readFully(stream, count)
            var result = 0L
            for (i in 0 until count) {
                result += (bytes[i].toLong() and 0xff) shl (i * 8)
            }
            return result
        }

        @JvmStatic
        @Throws(IOException::class)
        fun inflateRaw(bytes: ByteArray): ByteArray {
            var stream: InflaterInputStream? = null
            var inflater: Inflater? = null
            val result: ByteArray
            try {
                inflater = Inflater(true)
                stream = InflaterInputStream(ByteArrayInputStream(bytes), inflater)
                val output = ByteArrayOutputStream()
                val chunk = ByteArray(1024)
                while (true) {
                    val read = stream.read(chunk)
                    if (read <= 0) {
                        break
                    }
                    output.write(chunk, 0, read)
                }
                result = output.toByteArray()
            } catch (e: Throwable) {
                stream?.close()
                inflater?.end()
                throw e
            }
            stream!!.close()
            inflater!!.end()
            return result
        }

        @JvmStatic
        @Throws(JOSEException::class)
        fun deriveSharedSecret(publicKey: ECPublicKey, privateKey: PrivateKey): SecretKeySpec {
            val keyAgreement: KeyAgreement
            try {
                keyAgreement = KeyAgreement.getInstance("ECDH")
            } catch (e: NoSuchAlgorithmException) {
                throw JOSEException("Couldn't get an ECDH key agreement instance: " + e.message, e)
            }
            try {
                keyAgreement.init(privateKey)
                keyAgreement.doPhase(publicKey, true)
            } catch (e: InvalidKeyException) {
                throw JOSEException("Invalid key for ECDH key agreement: " + e.message, e)
            }
            return SecretKeySpec(keyAgreement.generateSecret(), "AES")
        }

        @JvmStatic
        @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_RECEIVER_TYPE")
        fun okio.SegmentedByteString.segment(pos: Int): Int {
            val key = pos + 1
            val size = this.segments.size
            val directory = this.directory
            var high = size - 1
            var low = 0
            while (true) {
                var index: Int
                if (low <= high) {
                    index = (low + high) ushr 1
                    val value = directory[index]
                    if (value < key) {
                        low = index + 1
                        continue
                    }
                    if (value > key) {
                        high = index - 1
                        continue
                    }
                } else {
                    index = -low - 1
                }
                // On a miss, index is -low - 1, and inv() turns it back into low.
                return if (index < 0) index.inv() else index
            }
        }

        @JvmStatic
        fun dumpAsString(obj: ASN1Encodable): String {
            val buffer = StringBuffer()
            if (obj is ASN1Primitive) {
                dumpObject("", obj, buffer)
            } else {
                if (obj !is ASN1Encodable) {
                    return "unknown object type " + obj.toString()
                }
                dumpObject("", obj.toASN1Primitive(), buffer)
            }
            return buffer.toString()
        }

        @JvmStatic
        fun View.setViewTreeLifecycleOwner(owner: LifecycleOwner?) {
            setTag(AppR.id.view_tree_lifecycle_owner, owner)
        }

        @JvmStatic
        fun sendLimitConfig(list: List<*>?): Int {
            sendBasicConfig(
                getTlvValue("9F06", list), getTlvValue("DF01", list), getTlvValue("9F09", list),
                getTlvValue("9F812B", list), getTlvValue("9F812C", list), getTlvValue("9F812A", list),
                getTlvValue("9F1B", list), getTlvValue("DF53", list), getTlvValue("DF52", list),
                getTlvValue("DF51", list), getTlvValue("DF54", list), getTlvValue("9F8125", list),
                getTlvValue("9F8127", list), getTlvValue("9F8128", list), getTlvValue("9F8129", list)
            )
            val builder = TlvBuilder()
            appendTagFromList(builder, "DF55", list)
            lastTerminalConfig!!.kernelConfig = buildTlvConfig(
                buildLimitTlv(
                    parseLongOrZero(getTlvValue("DF53", list)),
                    parseLongOrZero(getTlvValue("DF52", list)),
                    parseLongOrZero(getTlvValue("DF51", list)),
                    0L
                ), null, null, null, null, null, builder.toByteArray(), null, null
            )
            val config = lastTerminalConfig
            terminalService!!
            return DeviceServiceManager.submitConfig(config)
        }

        @JvmStatic
        @Throws(JOSEException::class)
        fun cekBitLength(algorithm: JWEAlgorithm, method: EncryptionMethod): Int {
            // For ECDH-ES the length comes from the method, and a method with length 0 is rejected.
            // The three fixed sizes follow.
            if (algorithm == JWEAlgorithm.ECDH_ES) {
                val length = method.cekBitLength()
                if (length == 0) {
                    throw JOSEException("Unsupported JWE encryption method $method")
                }
                return length
            }
            if (algorithm == JWEAlgorithm.ECDH_ES_A128KW) {
                return 128
            }
            if (algorithm == JWEAlgorithm.ECDH_ES_A192KW) {
                return 192
            }
            // Any other algorithm throws, with a message that lists
            // ECDHCryptoProvider.SUPPORTED_ALGORITHMS through formatChoices.
            if (algorithm != JWEAlgorithm.ECDH_ES_A256KW) {
                throw JOSEException(unsupportedAlgorithmMessage(algorithm, ECDHCryptoProvider.SUPPORTED_ALGORITHMS))
            }
            return 256
        }

        @JvmStatic
        fun checkElementNotNull(index: Int, element: Any?) {
            if (element == null) {
                throw NullPointerException("Immutable list must not contain a null element, found at index $index.")
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun socketSink(socket: Socket): Sink {
            return socket.sink()
        }

        @JvmStatic
        @Throws(IOException::class)
        fun socketSource(socket: Socket): Source {
            return socket.okioSource()
        }

        // Constant-time mapping of a 6-bit value to its URL-safe Base64 character
        @JvmStatic
        fun base64Char(i: Int): Byte {
            val upper = isLess(i, 26)
            val lower = isGreater(i, 25) and isLess(i, 52)
            val digit = isGreater(i, 51) and isLess(i, 62)
            val dash = isEqual(i, 62)
            val underscore = isEqual(i, 63)
            val upperChar = i + 0 + 65
            val lowerChar = i - 26 + 97
            val digitChar = i - 52 + 48
            return (
                (digitChar xor ((0 xor digitChar) and (digit - 1))) or
                    ((((upper - 1) and (0 xor upperChar)) xor upperChar) or
                        (((lower - 1) and (0 xor lowerChar)) xor lowerChar)) or
                    (((dash - 1) and 0x2d) xor 0x2d) or
                    (((underscore - 1) and 0x5f) xor 0x5f)
                ).toByte()
        }

        @JvmStatic
        fun InputStream.source(): Source {
            return this.okioSource()
        }

        @JvmStatic
        fun dumpObject(indent: String, obj: ASN1Primitive, buffer: StringBuffer) {
            val nl = Strings.lineSeparator()
            if (obj is ASN1Sequence) {
                val enumeration = obj.objects
                val tab = "$indent    "
                buffer.append(indent)
                if (obj is BERSequence) {
                    buffer.append("BER Sequence")
                } else if (obj is DERSequence) {
                    buffer.append("DER Sequence")
                } else {
                    buffer.append("Sequence")
                }
                buffer.append(nl)
                while (enumeration.hasMoreElements()) {
                    val element = enumeration.nextElement()
                    // In a sequence, both null and DERNull.INSTANCE print as NULL. In a set below, only null
                    // does.
                    if (element != null && element != DERNull.INSTANCE) {
                        if (element is ASN1Primitive) {
                            dumpObject(tab, element, buffer)
                            continue
                        }
                        dumpObject(tab, (element as ASN1Encodable).toASN1Primitive(), buffer)
                        continue
                    }
                    buffer.append(tab)
                    buffer.append("NULL")
                    buffer.append(nl)
                }
            } else if (obj is ASN1TaggedObject) {
                val tab = "$indent    "
                buffer.append(indent)
                if (obj is BERTaggedObject) {
                    buffer.append("BER Tagged [")
                } else {
                    buffer.append("Tagged [")
                }
                buffer.append(Integer.toString(obj.tagNo))
                buffer.append(']')
                // Only implicit tags are marked; explicit ones add nothing after the bracket.
                if (!obj.isExplicit) {
                    buffer.append(" IMPLICIT ")
                }
                buffer.append(nl)
                dumpObject(tab, obj.getObject(), buffer)
            } else if (obj is ASN1Set) {
                val enumeration = obj.objects
                val tab = "$indent    "
                buffer.append(indent)
                if (obj is BERSet) {
                    buffer.append("BER Set")
                } else if (obj is DERSet) {
                    buffer.append("DER Set")
                } else {
                    buffer.append("Set")
                }
                buffer.append(nl)
                while (enumeration.hasMoreElements()) {
                    val element = enumeration.nextElement()
                    if (element == null) {
                        buffer.append(tab)
                        buffer.append("NULL")
                        buffer.append(nl)
                        continue
                    }
                    if (element is ASN1Primitive) {
                        dumpObject(tab, element, buffer)
                        continue
                    }
                    dumpObject(tab, (element as ASN1Encodable).toASN1Primitive(), buffer)
                }
            } else if (obj is ASN1OctetString) {
                if (obj is BEROctetString) {
                    // Only the number of octets is printed, never their contents.
                    buffer.append(indent + "BER Constructed Octet String[" + obj.octets.size + "] ")
                } else {
                    buffer.append(indent + "DER Octet String[" + obj.octets.size + "] ")
                }
                buffer.append(nl)
            } else if (obj is ASN1ObjectIdentifier) {
                buffer.append(indent + "ObjectIdentifier(" + obj.id + ")" + nl)
            } else if (obj is ASN1Boolean) {
                buffer.append(indent + "Boolean(" + obj.isTrue + ")" + nl)
            } else if (obj is ASN1Integer) {
                buffer.append(indent + "Integer(" + obj.value + ")" + nl)
            } else if (obj is DERBitString) {
                val bitString: ASN1BitString = obj
                buffer.append(indent + "DER Bit String[" + bitString.bytes.size + ", " + bitString.padBits + "] ")
                buffer.append(nl)
            } else if (obj is DERIA5String) {
                buffer.append(indent + "IA5String(" + obj.string + ") " + nl)
            } else if (obj is DERUTF8String) {
                buffer.append(indent + "UTF8String(" + obj.string + ") " + nl)
            } else if (obj is DERPrintableString) {
                buffer.append(indent + "PrintableString(" + obj.string + ") " + nl)
            } else if (obj is DERVisibleString) {
                buffer.append(indent + "VisibleString(" + obj.string + ") " + nl)
            } else if (obj is DERBMPString) {
                buffer.append(indent + "BMPString(" + obj.string + ") " + nl)
            } else if (obj is DERT61String) {
                buffer.append(indent + "T61String(" + obj.string + ") " + nl)
            } else if (obj is DERGraphicString) {
                buffer.append(indent + "GraphicString(" + obj.string + ") " + nl)
            } else if (obj is DERVideotexString) {
                buffer.append(indent + "VideotexString(" + obj.string + ") " + nl)
            } else if (obj is ASN1UTCTime) {
                // Rewrites the UTCTime text into a GMT form with seconds. "YYMMDDhhmmZ" (11 chars)
                // gets 00 seconds and GMT+00:00, while "YYMMDDhhmmssZ" keeps its seconds. With an
                // offset, a two-digit hour offset gets 00 minutes appended and a colon inserted,
                // so "YYMMDDhhmmss-05" becomes "YYMMDDhhmmssGMT-05:00".
                var time = obj.time
                val formatted: String
                if (time.indexOf('-') < 0 && time.indexOf('+') < 0) {
                    formatted = if (time.length == 11) {
                        time.substring(0, 10) + "00GMT+00:00"
                    } else {
                        time.substring(0, 12) + "GMT+00:00"
                    }
                } else {
                    var index = time.indexOf('-')
                    if (index < 0) {
                        index = time.indexOf('+')
                    }
                    if (index == time.length - 3) {
                        time = time + "00"
                    }
                    formatted = if (index == 10) {
                        time.substring(0, 10) + "00GMT" + time.substring(10, 13) + ":" + time.substring(13, 15)
                    } else {
                        time.substring(0, 12) + "GMT" + time.substring(12, 15) + ":" + time.substring(15, 17)
                    }
                }
                buffer.append(indent + "UTCTime(" + formatted + ") " + nl)
            } else if (obj is ASN1GeneralizedTime) {
                buffer.append(indent + "GeneralizedTime(" + obj.time + ") " + nl)
            } else if (obj is BERApplicationSpecific) {
                buffer.append(dumpApplicationSpecific("BER", indent, obj, nl))
            } else if (obj is DERApplicationSpecific) {
                buffer.append(dumpApplicationSpecific("", indent, obj, nl))
            } else if (obj is ASN1Enumerated) {
                buffer.append(indent + "DER Enumerated(" + obj.value + ")" + nl)
            } else if (obj is ASN1External) {
                buffer.append(indent + "External " + nl)
                val tab = "$indent    "
                // Direct and indirect references print only when present, and the data value
                // descriptor recurses only when present. The encoding number and the external
                // content always follow.
                if (obj.directReference != null) {
                    buffer.append(tab + "Direct Reference: " + obj.directReference.id + nl)
                }
                if (obj.indirectReference != null) {
                    buffer.append(tab + "Indirect Reference: " + obj.indirectReference.toString() + nl)
                }
                val descriptor = obj.dataValueDescriptor
                if (descriptor != null) {
                    dumpObject(tab, descriptor, buffer)
                }
                buffer.append(tab + "Encoding: " + obj.encoding + nl)
                dumpObject(tab, obj.externalContent, buffer)
            } else {
                buffer.append(indent + obj.toString() + nl)
            }
        }

        @JvmStatic
        fun throwIfFatal(error: Throwable) {
            if (error is VirtualMachineError) {
                throw error
            }
            if (error is ThreadDeath) {
                throw error
            }
            if (error is LinkageError) {
                throw error
            }
        }

        @JvmStatic
        fun sendPinConfig(list: List<*>?): Int {
            sendBasicConfig(
                getTlvValue("9F06", list), getTlvValue("DF01", list), getTlvValue("9F09", list),
                getTlvValue("9F812B", list), getTlvValue("9F812C", list), getTlvValue("9F812A", list),
                getTlvValue("9F1B", list), getTlvValue("9F8208", list), getTlvValue("9F8209", list),
                getTlvValue("9F820A", list), "0", getTlvValue("9F8125", list),
                getTlvValue("9F8127", list), getTlvValue("9F8128", list), getTlvValue("9F8129", list)
            )
            val builder = TlvBuilder()
            appendTagFromList(builder, "9F6D", list)
            appendTagFromList(builder, "9F6E", list)
            lastTerminalConfig!!.kernelConfig = buildTlvConfig(
                buildLimitTlv(
                    parseLongOrZero(getTlvValue("9F8208", list)),
                    parseLongOrZero(getTlvValue("9F8209", list)),
                    parseLongOrZero(getTlvValue("9F820A", list)),
                    0L
                ), null, null, null, null, builder.toByteArray(), null, null, null
            )
            val config = lastTerminalConfig
            terminalService!!
            return DeviceServiceManager.submitConfig(config)
        }

        @JvmStatic
        fun charEquals(c: Char, other: Char, ignoreCase: Boolean): Boolean {
            if (c == other) {
                return true
            }
            if (!ignoreCase) {
                return false
            }
            val upper = Character.toUpperCase(c)
            val otherUpper = Character.toUpperCase(other)
            return upper == otherUpper || Character.toLowerCase(upper) == Character.toLowerCase(otherUpper)
        }

        @JvmStatic
        fun collectionToArray(collection: Collection<*>): Array<Any?> {
            val size = collection.size
            var result = EMPTY_OBJECTS
            if (size != 0) {
                val iterator = collection.iterator()
                if (iterator.hasNext()) {
                    result = arrayOfNulls(size)
                    var i = 0
                    while (true) {
                        val next = i + 1
                        result[i] = iterator.next()
                        if (next >= result.size) {
                            if (!iterator.hasNext()) {
                                return result
                            }
                            var newSize = (next * 3 + 1) ushr 1
                            // When the growth computation overflows Int, the size falls back to
                            // 2147483645. Once that size is already reached, OutOfMemoryError is
                            // thrown.
                            if (newSize <= next) {
                                newSize = 2147483645
                                if (next >= 2147483645) {
                                    throw OutOfMemoryError()
                                }
                            }
                            result = Arrays.copyOf(result, newSize)
                        } else if (!iterator.hasNext()) {
                            result = Arrays.copyOf(result, next)
                            return result
                        }
                        i = next
                    }
                }
            }
            return result
        }

        // Compares all elements without stopping at the first difference
        @JvmStatic
        fun areEqual(a: ShortArray, b: ShortArray): Boolean {
            if (a.size != b.size) {
                return false
            }
            var i = a.size - 1
            var equal = true
            while (i >= 0) {
                equal = equal and (a[i] == b[i])
                i--
            }
            return equal
        }

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun collectionToTypedArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
            val size = collection.size
            var i = 0
            if (size == 0) {
                if (array.size > 0) {
                    array[0] = null
                }
            } else {
                val iterator = collection.iterator()
                if (iterator.hasNext()) {
                    var result: Array<Any?> = if (size <= array.size) {
                        array
                    } else {
                        java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
                    }
                    while (true) {
                        val next = i + 1
                        result[i] = iterator.next()
                        if (next >= result.size) {
                            if (!iterator.hasNext()) {
                                return result
                            }
                            var newSize = (next * 3 + 1) ushr 1
                            if (newSize <= next) {
                                newSize = 2147483645
                                if (next >= 2147483645) {
                                    throw OutOfMemoryError()
                                }
                            }
                            result = Arrays.copyOf(result, newSize)
                        } else if (!iterator.hasNext()) {
                            if (result === array) {
                                array[next] = null
                                return array
                            }
                            return Arrays.copyOf(result, next)
                        }
                        i = next
                    }
                }
                if (array.size > 0) {
                    array[0] = null
                }
            }
            return array
        }

        @JvmStatic
        fun getTlvValue(tag: String, list: List<*>?): String {
            @Suppress("UNCHECKED_CAST")
            val elements = list as List<TlvElement>?
            if (elements != null && TlvParser.find(tag, elements) != null) {
                return TlvParser.find(tag, elements).value
            }
            return ""
        }

        @JvmStatic
        fun areEqual2d(a: Array<ShortArray>, b: Array<ShortArray>): Boolean {
            if (a.size != b.size) {
                return false
            }
            val length = a.size
            var equal = true
            for (i in length - 1 downTo 0) {
                equal = equal and areEqual(a[i], b[i])
            }
            return equal
        }

        @JvmStatic
        @Throws(ParseException::class)
        fun toBase64List(array: List<Any?>?): LinkedList<Base64>? {
            if (array == null) return null
            val list = LinkedList<Base64>()
            for (i in 0 until array.size) {
                val element = array[i]
                if (element == null) {
                    throw ParseException("The X.509 certificate at position $i must not be null", 0)
                }
                if (element !is String) {
                    throw ParseException("The X.509 certificate at position $i must be encoded as a Base64 string", 0)
                }
                list.add(Base64(element))
            }
            return list
        }

        @JvmStatic
        fun sendBasicConfig(
            aid: String, selectionFlag: String, appVersion: String, tacDenial: String, tacOnline: String,
            tacDefault: String, floorLimit: String, limitFloor: String, limitThreshold: String,
            limitPercentage: String, limitMaxPercentage: String, tdol: String, maxTargetPercent: String,
            targetPercent: String, threshold: String
        ) {
            var floor = floorLimit
            if ("" == floorLimit) {
                floor = "00000000"
            }
            val floorValue = if ("" == limitFloor) "000099999999" else limitFloor
            val thresholdValue = if ("" == limitThreshold) "000000000000" else limitThreshold
            val percentageValue = if ("" == limitPercentage) "000000000000" else limitPercentage
            val maxPercentageValue = if ("" != limitMaxPercentage) limitMaxPercentage else "000099999999"
            val partialSelection = selectionFlag == "01"
            val floorLimitValue: Int = Integer.valueOf(floor)
            val floorLong = java.lang.Long.parseLong(floorValue)
            val thresholdLong = java.lang.Long.parseLong(thresholdValue)
            val percentageLong = java.lang.Long.parseLong(percentageValue)
            val maxPercentageLong = java.lang.Long.parseLong(maxPercentageValue)
            val config = TerminalRecord()
            config.aid = HexUtil.hexToBytes(aid)
            config.appVersion = HexUtil.hexToBytes(appVersion)
            config.partialSelection = partialSelection
            config.tdol = HexUtil.hexToBytes(tdol)
            config.ddol = HexUtil.hexToBytes("9F3704")
            config.tacDenial = HexUtil.hexToBytes(tacDenial)
            config.tacOnline = HexUtil.hexToBytes(tacOnline)
            config.tacDefault = HexUtil.hexToBytes(tacDefault)
            config.threshold = Integer.parseInt(threshold)
            config.targetPercent = Integer.parseInt(targetPercent)
            config.maxTargetPercent = Integer.parseInt(maxTargetPercent)
            config.floorLimit = floorLimitValue
            config.kernelConfig = buildTlvConfig(
                buildLimitTlv(floorLong, thresholdLong, percentageLong, maxPercentageLong),
                null, null, null, null, null, null, null, null
            )
            // Stored before submission, so callers can overwrite its kernelConfig and submit the
            // same object again.
            lastTerminalConfig = config
            terminalService!!
            DeviceServiceManager.submitConfig(config)
        }

        // Interpolates two ARGB colors in linear color space
        @JvmStatic
        fun evaluateArgb(startColor: Int, fraction: Float, endColor: Int): Int {
            if (startColor == endColor) {
                return startColor
            }
            val startA = ((startColor shr 24) and 0xff) / 255.0f
            val startR = srgbToLinear(((startColor shr 16) and 0xff) / 255.0f)
            val startG = srgbToLinear(((startColor shr 8) and 0xff) / 255.0f)
            val startB = srgbToLinear((startColor and 0xff) / 255.0f)
            val endR = srgbToLinear(((endColor shr 16) and 0xff) / 255.0f)
            val endG = srgbToLinear(((endColor shr 8) and 0xff) / 255.0f)
            val endB = srgbToLinear((endColor and 0xff) / 255.0f)
            val alpha = PaymentCodeNames.lerp(((endColor shr 24) and 0xff) / 255.0f, startA, fraction, startA)
            val red = PaymentCodeNames.lerp(endR, startR, fraction, startR)
            val green = PaymentCodeNames.lerp(endG, startG, fraction, startG)
            val blue = PaymentCodeNames.lerp(endB, startB, fraction, startB)
            val red255 = linearToSrgb(red) * 255.0f
            val green255 = linearToSrgb(green) * 255.0f
            val blue255 = linearToSrgb(blue) * 255.0f
            val alphaBits = Math.round(alpha * 255.0f) shl 24
            val rgb = (Math.round(red255) shl 16) or alphaBits or (Math.round(green255) shl 8)
            return Math.round(blue255) or rgb
        }

        @JvmStatic
        fun setPrinterPower(state: Int): Boolean {
            var success = true
            val values = intArrayOf(state)
            try {
                val stream = FileOutputStream("/sys/devices/platform/printer_pinctrl/printerpd")
                try {
                    stream.write(Integer.toString(values[0]).toByteArray())
                    stream.flush()
                } finally {
                    stream.close()
                }
            } catch (e: Exception) {
                success = false
            }
            return success
        }

        @JvmStatic
        fun sendRefundConfig(list: List<*>?): Int {
            sendBasicConfig(
                getTlvValue("9F06", list), getTlvValue("DF01", list), getTlvValue("9F09", list),
                getTlvValue("9F812B", list), getTlvValue("9F812C", list), getTlvValue("9F812A", list),
                getTlvValue("9F1B", list), getTlvValue("9F92810D", list), getTlvValue("9F92810E", list),
                getTlvValue("9F92810F", list), "0", getTlvValue("9F8125", list),
                getTlvValue("9F8127", list), getTlvValue("9F8128", list), getTlvValue("9F8129", list)
            )
            val builder = TlvBuilder()
            appendTagFromList(builder, "9F66", list)
            lastTerminalConfig!!.kernelConfig = buildTlvConfig(
                buildLimitTlv(
                    parseLongOrZero(getTlvValue("9F92810D", list)),
                    parseLongOrZero(getTlvValue("9F92810E", list)),
                    parseLongOrZero(getTlvValue("9F92810F", list)),
                    0L
                ), null, null, null, null, null, null, null, builder.toByteArray()
            )
            val config = lastTerminalConfig
            terminalService!!
            return DeviceServiceManager.submitConfig(config)
        }

        @JvmStatic
        fun bytesToHex(bytes: ByteArray): String {
            var result = ""
            for (i in bytes.indices) {
                result = result + Integer.toString((bytes[i].toInt() and 0xff) + 256, 16).substring(1)
            }
            return result
        }

        @JvmStatic
        fun encodeAmount(value: Long): ByteArray {
            val builder = StringBuilder(12)
            builder.append(value)
            while (builder.length < 12) builder.insert(0, '0')
            return HexUtil.hexToBytes(builder.toString())
        }

        @JvmStatic
        fun parseHexChars(sequence: CharSequence): ByteArray {
            val output = ByteArrayOutputStream()
            var accumulator = 0.toByte()
            var count = 0

            for (index in 0 until sequence.length) {
                if (count == 2) {
                    // Finished with one byte. Write it to the output.
                    output.write(accumulator.toInt())
                    count = 0
                    accumulator = 0
                }
                val c = sequence[index].code

                if (c >= '0'.code && c <= '9'.code) {
                    count++
                    accumulator = (accumulator * 16 + (c - '0'.code)).toByte()
                }
                if (c >= 'A'.code && c <= 'F'.code) {
                    count++
                    accumulator =
                        (accumulator * 16 + (c - 'A'.code + 10)).toByte()
                }
                if (c >= 'a'.code && c <= 'f'.code) {
                    count++
                    accumulator =
                        (accumulator * 16 + (c - 'a'.code + 10)).toByte()
                }
            }

            if (count > 0) {
                output.write(accumulator.toInt())
            }

            return output.toByteArray()
        }

        @JvmStatic
        fun appendHex(sb: StringBuilder, data: ByteArray, len: Int) {
            for (i in 0 until len) {
                if (sb.length > 0)
                    sb.append(' ')
                var c = (data[i].toInt() and 0xFF) / 16
                if (c >= 10)
                    c = c + 0x37
                else
                    c = c + 0x30
                sb.append(c.toChar())
                c = (data[i].toInt() and 0xFF) % 16
                if (c >= 10)
                    c = c + 0x37
                else
                    c = c + 0x30
                sb.append(c.toChar())
            }
        }

        @JvmStatic
        fun buildLimitTlv(floorLimit: Long, threshold: Long, percentage: Long, maxPercentage: Long): ByteArray {
            val builder = TlvBuilder()
            if (floorLimit != 0L) {
                appendTag(builder, "DF01", encodeAmount(floorLimit))
            }
            if (threshold != 0L) {
                appendTag(builder, "DF02", encodeAmount(threshold))
            }
            if (percentage != 0L) {
                appendTag(builder, "DF03", encodeAmount(percentage))
            }
            if (maxPercentage != 0L) {
                appendTag(builder, "DF04", encodeAmount(maxPercentage))
            }
            return builder.toByteArray()
        }

        @JvmStatic
        fun hexStringToBytes(s: String): ByteArray {
            val compact = s.replace(" ", "")
            val bytes = ByteArray(compact.length / 2)
            val chars = compact.toCharArray()
            var i = 0
            while (i < chars.size) {
                val pair = StringBuilder(2).append(chars[i]).append(chars[i + 1])
                bytes[i / 2] = Integer.parseInt(pair.toString(), 16).toByte()
                i += 2
            }
            return bytes
        }

        @JvmStatic
        fun buildTlvConfig(
            limits: ByteArray, df11: ByteArray?, df12: ByteArray?, df13: ByteArray?, df14: ByteArray?,
            df15: ByteArray?, df17: ByteArray?, df18: ByteArray?, df19: ByteArray?
        ): ByteArray {
            val builder = TlvBuilder()
            appendTag(builder, "DF10", limits)
            if (df11 != null) {
                appendTag(builder, "DF11", df11)
            }
            if (df12 != null) {
                appendTag(builder, "DF12", df12)
            }
            if (df13 != null) {
                appendTag(builder, "DF13", df13)
            }
            if (df14 != null) {
                appendTag(builder, "DF14", df14)
            }
            if (df15 != null) {
                appendTag(builder, "DF15", df15)
            }
            if (df17 != null) {
                appendTag(builder, "DF17", df17)
            }
            if (df18 != null) {
                appendTag(builder, "DF18", df18)
            }
            if (df19 != null) {
                appendTag(builder, "DF19", df19)
            }
            return builder.toByteArray()
        }

        @JvmStatic
        fun sendPinDefaultConfig(list: List<*>?): Int {
            sendBasicConfig(
                getTlvValue("9F06", list), getTlvValue("DF01", list), getTlvValue("9F09", list),
                getTlvValue("9F812B", list), getTlvValue("9F812C", list), getTlvValue("9F812A", list),
                getTlvValue("9F1B", list), getTlvValue("9F8208", list), getTlvValue("9F8209", list),
                getTlvValue("9F820A", list), "0", getTlvValue("9F8125", list),
                getTlvValue("9F8127", list), getTlvValue("9F8128", list), getTlvValue("9F8129", list)
            )
            val builder = TlvBuilder()
            appendTagFromList(builder, "9F6D", list)
            appendTagFromList(builder, "9F6E", list)
            lastTerminalConfig!!.kernelConfig = buildTlvConfig(
                buildLimitTlv(
                    parseLongOrZero(getTlvValue("9F8208", list)),
                    parseLongOrZero(getTlvValue("9F8209", list)),
                    parseLongOrZero(getTlvValue("9F820A", list)),
                    0L
                ), null, null, null, null, null, null, builder.toByteArray(), null
            )
            val config = lastTerminalConfig
            terminalService!!
            return DeviceServiceManager.submitConfig(config)
        }

        @JvmStatic
        fun hexDigitValue(c: Char): Int {
            val value: Int
            if ('0' > c || '9' < c) {
                var base = 97
                if ('a' > c || 'f' < c) {
                    base = 65
                    if ('A' > c || 'F' < c) {
                        throw IllegalArgumentException("Unexpected hex digit: $c")
                    }
                }
                value = c.code - base + 10
            } else {
                value = c.code - 48
            }
            return value
        }

        @JvmStatic
        fun digestAlgorithmId(name: String): AlgorithmIdentifier {
            if (name == "SHA-1") {
                return AlgorithmIdentifier(OIWObjectIdentifiers.idSHA1, DERNull.INSTANCE)
            }
            if (name == "SHA-224") {
                return AlgorithmIdentifier(NISTObjectIdentifiers.id_sha224, DERNull.INSTANCE)
            }
            if (name == "SHA-256") {
                return AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256, DERNull.INSTANCE)
            }
            if (name == "SHA-384") {
                return AlgorithmIdentifier(NISTObjectIdentifiers.id_sha384, DERNull.INSTANCE)
            }
            if (name != "SHA-512") {
                throw IllegalArgumentException("unrecognised digest algorithm: $name")
            }
            return AlgorithmIdentifier(NISTObjectIdentifiers.id_sha512, DERNull.INSTANCE)
        }

        @JvmStatic
        fun addCap(requested: AtomicLong, n: Long): Long {
            var current: Long
            var next: Long
            do {
                current = requested.get()
                next = Long.MAX_VALUE
                if (current == Long.MAX_VALUE) {
                    return Long.MAX_VALUE
                }
                val sum = current + n
                if (sum >= 0L) {
                    next = sum
                }
            } while (!requested.compareAndSet(current, next))
            return current
        }

        @JvmStatic
        fun createDigest(algorithm: AlgorithmIdentifier): Digest {
            if (algorithm.algorithm == OIWObjectIdentifiers.idSHA1) {
                return SHA1Digest()
            }
            val sha224 = NISTObjectIdentifiers.id_sha224
            val oid = algorithm.algorithm
            if (oid == sha224) {
                return SHA224Digest()
            }
            if (oid == NISTObjectIdentifiers.id_sha256) {
                return SHA256Digest()
            }
            if (oid == NISTObjectIdentifiers.id_sha384) {
                return SHA384Digest()
            }
            if (oid != NISTObjectIdentifiers.id_sha512) {
                throw IllegalArgumentException("unrecognised OID in digest algorithm identifier: $oid")
            }
            return SHA512Digest()
        }

        @JvmStatic
        @Throws(IOException::class)
        fun appendElement(builder: StringBuilder, element: Any?, transform: ((Any?) -> CharSequence)?) {
            if (transform != null) {
                (builder as Appendable).append(transform(element))
            } else if (element == null || element is CharSequence) {
                (builder as Appendable).append(element as CharSequence?)
            } else if (element is Char) {
                (builder as Appendable).append(element)
            } else {
                (builder as Appendable).append(element.toString())
            }
        }

        @JvmStatic
        fun checkMainThread() {
            if (Looper.getMainLooper() != Looper.myLooper()) {
                throw IllegalStateException("Must be called from the main thread.")
            }
        }

        @JvmStatic
        fun arrayRangeEquals(a: ByteArray, aOffset: Int, b: ByteArray, bOffset: Int, byteCount: Int): Boolean {
            for (i in 0 until byteCount) {
                if (a[i + aOffset] != b[i + bOffset]) {
                    return false
                }
            }
            return true
        }

        @JvmStatic
        fun getPosDevice(context: Context, type: String?): PosDevice? {
            if (posDevice == null) {
                if ("WPOS" == type) {
                    val device = synchronized(WPosAdapter::class.java) {
                        if (WPosAdapter.instance == null) {
                            context.toString()
                            WPosAdapter.instance = WPosAdapter(context)
                        }
                        WPosAdapter.instance
                    }
                    posDevice = device
                } else if ("MPOS" == type) {
                    posDevice = DeviceConfig.getInstance(context)
                } else if ("P5L" == type || "P5" == type) {
                    posDevice = PosSdkManager.getInstance(context)
                }
            }
            return posDevice
        }

        @JvmStatic
        fun addCapk(rid: String, index: String, modulus: String, exponent: String?, checksum: String): Int {
            val trimmedExponent: String
            if (exponent != null && !exponent.isEmpty()) {
                if (exponent.length % 2 != 0) {
                    throw IllegalArgumentException("\u8f93\u5165Hex\u5b57\u7b26\u4e32\u957f\u5ea6\u5fc5\u987b\u4e3a\u5076\u6570")
                }
                val pairs = ArrayList<String>()
                var pos = 0
                while (pos < exponent.length) {
                    val next = pos + 2
                    pairs.add(exponent.substring(pos, next))
                    pos = next
                }
                // Skip leading zero bytes
                var first = 0
                while (true) {
                    if (first >= pairs.size) {
                        first = -1
                        break
                    }
                    if ("00" != pairs[first]) {
                        break
                    }
                    first++
                }
                if (first == -1) {
                    trimmedExponent = ""
                } else {
                    val builder = StringBuilder()
                    while (first < pairs.size) {
                        builder.append(pairs[first])
                        first++
                    }
                    trimmedExponent = builder.toString()
                }
            } else {
                trimmedExponent = ""
            }
            val capk = CapkRecord()
            capk.rid = HexUtil.hexToBytes(rid)
            capk.keyIndex = HexUtil.hexToBytes(index)[0]
            capk.modulus = HexUtil.hexToBytes(modulus)
            capk.exponent = HexUtil.hexToBytes(trimmedExponent)
            capk.checksum = HexUtil.hexToBytes(checksum)
            // The hash and public key algorithms are fixed to 1 for every key added here.
            capk.hashAlgorithm = 1
            capk.pkAlgorithm = 1
            var result = 255
            try {
                result = DeviceServiceManager.getService().addCapk(capk)
            } catch (e: RemoteException) {
            }
            return result
        }

        @JvmStatic
        fun KClass<*>.toJavaObjectType(): Class<*> {
            var type: Class<*> = (this as ClassBasedDeclarationContainer).jClass
            if (!type.isPrimitive) {
                return type
            }
            when (type.name) {
                "double" -> type = Double::class.javaObjectType
                "int" -> type = Integer::class.java
                "byte" -> type = Byte::class.javaObjectType
                "char" -> type = Character::class.java
                "long" -> type = Long::class.javaObjectType
                "void" -> type = Void::class.java
                "boolean" -> type = Boolean::class.javaObjectType
                "float" -> type = Float::class.javaObjectType
                "short" -> type = Short::class.javaObjectType
                else -> {
                }
            }
            return type
        }

        @JvmStatic
        @Throws(IOException::class)
        fun writeLittleEndian(stream: ByteArrayOutputStream, value: Long, count: Int) {
            val bytes = ByteArray(count)
            for (i in 0 until count) {
                bytes[i] = ((value shr (i * 8)) and 0xffL).toInt().toByte()
            }
            stream.write(bytes)
        }

        @JvmStatic
        fun sendReceiptConfig(list: List<*>?): Int {
            sendBasicConfig(
                getTlvValue("9F06", list), getTlvValue("DF01", list), getTlvValue("9F09", list),
                getTlvValue("9F812B", list), getTlvValue("9F812C", list), getTlvValue("9F812A", list),
                getTlvValue("9F1B", list), getTlvValue("9F8208", list), getTlvValue("9F8209", list),
                getTlvValue("9F820A", list), "0", getTlvValue("9F8125", list),
                getTlvValue("9F8127", list), getTlvValue("9F8128", list), getTlvValue("9F8129", list)
            )
            val builder = TlvBuilder()
            appendTagFromList(builder, "9F66", list)
            lastTerminalConfig!!.kernelConfig = buildTlvConfig(
                buildLimitTlv(
                    parseLongOrZero(getTlvValue("9F8208", list)),
                    parseLongOrZero(getTlvValue("9F8209", list)),
                    parseLongOrZero(getTlvValue("9F820A", list)),
                    0L
                ), null, null, null, builder.toByteArray(), null, null, null, null
            )
            val config = lastTerminalConfig
            terminalService!!
            return DeviceServiceManager.submitConfig(config)
        }

        @JvmStatic
        fun parseTlv(bytes: ByteArray): ArrayList<TlvNode> {
            val list = ArrayList<TlvNode>()
            var i = 0
            while (i < bytes.size) {
                val first = bytes[i]
                val constructed = if ((first.toInt() and 0x20) == 32) 1 else 0
                val tag: ByteArray
                if ((first.toInt() and 0x1f) == 31) {
                    var end = i + 1
                    while ((bytes[end].toInt() and 0x7f.inv()) == -128) {
                        end++
                    }
                    val tagLength = end - i + 1
                    tag = ByteArray(tagLength)
                    System.arraycopy(bytes, i, tag, 0, tagLength)
                    i += tagLength
                } else {
                    tag = byteArrayOf(first)
                    i++
                    if (first.toInt() == 0) {
                        break
                    }
                }
                val lengthByte = bytes[i]
                val lengthBytes: ByteArray
                if ((lengthByte.toInt() and 0x7f.inv()) == -128) {
                    val count = (lengthByte.toInt() and 0x7f) + 1
                    lengthBytes = ByteArray(count)
                    System.arraycopy(bytes, i, lengthBytes, 0, count)
                    i += count
                } else {
                    lengthBytes = byteArrayOf(lengthByte)
                    i++
                }
                val lead = lengthBytes[0]
                var valueLength: Int
                if ((lead.toInt() and 0x7f.inv()) == -128) {
                    val count = lead.toInt() and 0x7f
                    valueLength = 0
                    for (k in 1 until count + 1) {
                        valueLength = (valueLength shl 8) or (lengthBytes[k].toInt() and 0xff)
                    }
                } else {
                    valueLength = lead.toInt() and 0xff
                }
                val value = ByteArray(valueLength)
                System.arraycopy(bytes, i, value, 0, valueLength)
                i += valueLength
                val node = TlvNode()
                node.tag = bytesToHex(tag)
                bytesToHex(lengthBytes)
                node.value = bytesToHex(value)
                if (constructed != 0) {
                    node.children = parseTlv(value)
                }
                list.add(node)
            }
            Collections.sort(list)
            return list
        }

        @JvmStatic
        fun Sink.bufferedSink(): BufferedSink {
            return this.buffer()
        }

        @JvmStatic
        fun checkArgument(expression: Boolean, errorMessage: String) {
            if (!expression) {
                throw IllegalArgumentException(errorMessage)
            }
        }

        @JvmStatic
        fun checkNonNegative(value: Int) {
            if (value < 0) {
                throw IllegalArgumentException()
            }
        }

        @JvmStatic
        fun requireNonNull(value: Any?, message: String) {
            if (value == null) {
                throw NullPointerException(message)
            }
        }

        @JvmStatic
        fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
            if ((offset or byteCount) < 0L || offset > size || size - offset < byteCount) {
                throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
            }
        }

        @JvmStatic
        fun isWhitespaceChar(c: Char): Boolean {
            return Character.isWhitespace(c) || Character.isSpaceChar(c)
        }

        @JvmStatic
        fun clampFloat(value: Float, min: Float, max: Float): Float {
            if (value < min) {
                return min
            }
            if (value > max) {
                return max
            }
            return value
        }

        @JvmStatic
        fun clampInt(value: Int, min: Int, max: Int): Int {
            if (value < min) {
                return min
            }
            if (value > max) {
                return max
            }
            return value
        }

        @JvmStatic
        fun nanoTimeMillis(): Long {
            return System.nanoTime() / 1000000L
        }

        @JvmStatic
        fun checkNotNullAndImplementation(value: Any?, type: Class<*>, name: String) {
            checkNotNull(value, name)
            checkNotUserImplemented(value!!, type, name)
        }

        @JvmStatic
        fun checkNotNull(reference: Any?, errorMessage: String) {
            if (reference == null) {
                throw NullPointerException(errorMessage + " must not be null.")
            }
        }

        @JvmStatic
        fun sizeOf(node: MqttUtf8StringImpl?): Int {
            // An absent string property takes no bytes; a present one its identifier byte plus
            // its encoded length.
            return if (node == null) 0 else node.encodedLength() + 1
        }

        @JvmStatic
        fun sizeOf(node: BaseEncodedString?): Int {
            // The same count for the client's own string type.
            return if (node == null) 0 else node.encodedLength() + 1
        }

        @JvmStatic
        fun toHexLower(bytes: ByteArray?): String? {
            if (bytes == null) return null
            val builder = StringBuilder("")
            for (i in bytes.indices) {
                val s = Integer.toHexString(bytes[i].toInt() and 0xff)
                if (s.length < 2) {
                    builder.append(0)
                }
                builder.append(s)
            }
            return builder.toString()
        }

        @JvmStatic
        @Throws(IOException::class)
        fun readUInt16LE(stream: InputStream): Int {
            return readLittleEndian(stream, 2).toInt()
        }

        @JvmStatic
        fun srgbToLinear(value: Float): Float {
            return if (value <= 0.04045f) value / 12.92f
            else Math.pow(((value + 0.055f) / 1.055f).toDouble(), 2.4000000953674316).toFloat()
        }

        @JvmStatic
        fun writeVarInt(buf: ByteBuf, value: Int) {
            var remaining = value
            do {
                var part = remaining and 0x7f
                remaining = remaining ushr 7
                if (remaining > 0) {
                    part = part or 0x80
                }
                buf.writeByte(part)
            } while (remaining > 0)
        }

        @JvmStatic
        fun linearToSrgb(value: Float): Float {
            return if (value <= 0.0031308f) value * 12.92f
            else (Math.pow(value.toDouble(), 0.4166666567325592) * 1.0549999475479126 - 0.054999999701976776).toFloat()
        }

        @JvmStatic
        fun varIntSize(value: Int): Int {
            return if (value > 127) (if (value > 16383) (if (value > 2097151) 4 else 3) else 2) else 1
        }

        @JvmStatic
        fun parseLongOrZero(input: String?): Long {
            return try {
                java.lang.Long.parseLong(input)
            } catch (e: NumberFormatException) {
                0L
            }
        }

        @JvmStatic
        fun intToBytes(value: Int): ByteArray {
            return byteArrayOf(
                (value ushr 24).toByte(),
                ((value ushr 16) and 0xff).toByte(),
                ((value ushr 8) and 0xff).toByte(),
                (value and 0xff).toByte()
            )
        }

        @JvmStatic
        fun isEqual(a: Int, b: Int): Int {
            val c = a xor b
            return (c.inv() and (c - 1)) ushr 63
        }

        @JvmStatic
        fun isGreater(a: Int, b: Int): Int {
            return ((b.toLong() - a) ushr 63).toInt()
        }

        @JvmStatic
        fun isLess(a: Int, b: Int): Int {
            return ((a.toLong() - b) ushr 63).toInt()
        }

        @JvmStatic
        fun unsupportedAlgorithmMessage(algorithm: JWEAlgorithm, supported: Set<*>): String {
            return "Unsupported JWE algorithm " + algorithm + ", must be " + formatChoices(supported)
        }

        @JvmStatic
        fun getDrawable(context: Context, resId: Int): Drawable? {
            return ResourceManagerInternal.get().getDrawable(context, resId)
        }

        @JvmStatic
        fun verifyPositive(value: Int, name: String) {
            if (value <= 0) {
                throw IllegalArgumentException("$name > 0 required but it was $value")
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun writeUInt16LE(stream: ByteArrayOutputStream, value: Int) {
            writeLittleEndian(stream, value.toLong(), 2)
        }

        @JvmStatic
        fun hexDigitToByte(c: Char): Byte {
            if (c in 'a'..'f') return (c - 'a' + 10).toByte()
            if (c in 'A'..'F') return (c - 'A' + 10).toByte()
            if (c in '0'..'9') return (c - '0').toByte()
            return 0.toByte()
        }

        // Appends the tag and the value resolved for it from the list
        private fun appendTagFromList(builder: TlvBuilder, tagHex: String, list: List<*>?) {
            // The bytes written as the tag are those in tagCopy, the zeroed array handed to
            // StringUtils.resolveTagValue, not tag itself. Tag, length and value are then copied
            // into builder.buffer at builder.offset in that order, each advancing the offset, so
            // these writes must stay in sequence.
            val tag = HexUtil.hexToBytes(tagHex)
            val tagLength = tag.size
            val tagCopy = ByteArray(tagLength)
            val value = StringUtils.resolveTagValue(tag, 0, tagCopy, 0, tag.size, tagHex, list)
            val valueLength = value.size
            val lengthSize = TlvBuilder.lengthEncodedSize(valueLength)
            val buffer = builder.buffer
            System.arraycopy(tagCopy, 0, buffer, builder.offset, tagLength)
            builder.offset += tagLength
            TlvBuilder.writeLength(builder.offset, valueLength, buffer)
            builder.offset += lengthSize
            System.arraycopy(value, 0, buffer, builder.offset, valueLength)
            builder.offset += valueLength
        }

        // Writes one TLV entry into the builder's buffer at its current offset: the tag bytes,
        // then the length encoded by TlvBuilder.writeLength in lengthEncodedSize bytes, then the
        // value. builder.offset advances after each part, so the next entry follows directly.
        private fun appendTag(builder: TlvBuilder, tagHex: String, value: ByteArray) {
            val tag = HexUtil.hexToBytes(tagHex)
            val tagLength = tag.size
            val tagCopy = ByteArray(tagLength)
            System.arraycopy(tag, 0, tagCopy, 0, tag.size)
            val valueLength = value.size
            val lengthSize = TlvBuilder.lengthEncodedSize(valueLength)
            val buffer = builder.buffer
            System.arraycopy(tagCopy, 0, buffer, builder.offset, tagLength)
            builder.offset += tagLength
            TlvBuilder.writeLength(builder.offset, valueLength, buffer)
            builder.offset += lengthSize
            System.arraycopy(value, 0, buffer, builder.offset, valueLength)
            builder.offset += valueLength
        }
    }

    /**
     * Lookup failures from getAllByName, such as UnknownHostException, propagate unchanged; only
     * NullPointerException is translated. Addresses keep the order the system returns them in, and
     * a single result is wrapped in an immutable one-element list.
     */
    override fun resolve(hostname: String): List<InetAddress> {
        try {
            val allByName = InetAddress.getAllByName(hostname)
            return when (allByName.size) {
                0 -> emptyList()
                1 -> listOf(allByName[0])
                else -> allByName.toMutableList()
            }
        } catch (e: NullPointerException) {
            // Some devices throw NullPointerException from getAllByName
            val error = UnknownHostException("Broken system behaviour for dns lookup of $hostname")
            error.initCause(e)
            throw error
        }
    }

    /**
     * Linear interpolation on Int values, truncated toward zero, so fraction 0.5 from 10 to 15
     * gives 12.5 and then 12. Both values must be Int; any other Number type throws
     * ClassCastException.
     */
    override fun combine(fraction: Float, startValue: Number, endValue: Number): Any {
        val start = startValue as Int
        val end = endValue as Int
        return (fraction * (end - start) + start).toInt()
    }

    /**
     * Reads a colour as three or four numbers, wrapped in an array when peek() returns 1. A fourth
     * value is read only when peek() returns 7; otherwise alpha is 1.0. If red, green and blue are
     * all at most 1, they are treated as fractions and scaled by 255, and alpha is scaled too when
     * it is also at most 1. So [1, 0.5, 0, 1] gives argb(255, 255, 127, 0), since toInt truncates
     * 127.5.
     */
    override fun computeValue(reader: JsonTokenReader, scale: Float): Any {
        val isArray = reader.peek() == 1
        if (isArray) {
            reader.beginArray()
        }
        var red = reader.nextDouble()
        var green = reader.nextDouble()
        var blue = reader.nextDouble()
        var alpha = if (reader.peek() == 7) reader.nextDouble() else 1.0
        if (isArray) {
            reader.endArray()
        }
        if (red <= 1.0 && green <= 1.0 && blue <= 1.0) {
            red *= 255.0
            green *= 255.0
            blue *= 255.0
            if (alpha <= 1.0) {
                alpha *= 255.0
            }
        }
        return Color.argb(alpha.toInt(), red.toInt(), green.toInt(), blue.toInt())
    }

    /**
     * These callbacks all do nothing, so anything passed to them is discarded: no cookies are
     * kept or sent, and no authentication is retried.
     */
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
    }

    override fun infoPair(message: String?, first: Comparable<*>?, second: Comparable<*>?) {
    }

    override fun debug(value: Any?) {
    }

    override fun error(message: String?) {
    }

    override fun error(message: String?, first: Any?, second: Any?) {
    }

    override fun error(message: String?, error: Throwable?) {
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        return emptyList()
    }

    override fun authenticate(route: Route?, response: Response): Request? {
        return null
    }

    override fun warn(message: String?) {
    }

    override fun warn(message: String?, value: Any?) {
    }
}
