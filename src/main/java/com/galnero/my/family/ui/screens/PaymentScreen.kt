/*
 * Builds the in-app purchase screen in Jetpack Compose as three chained PaymentScreen overloads.
 * The navigation entry fixes the back and debug callbacks. The stateful overload finds the hosting
 * MainActivity, passes its billingManager to PaymentViewModel once, collects the view model's
 * UiState and leaves as soon as MainUiState reports premium. The stateless overload draws the
 * layout: a spinner until options arrive, a single-choice option list, a scrolling row of comment
 * cards, a Continue button that hands the chosen InApp to MainActivity.purchaseProduct, and skip,
 * policy and terms links. Tapping the title more than ten times calls onDebugPay.
 */
package com.galnero.my.family.ui.screens

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.galnero.my.family.FmlyApp
import com.galnero.my.family.R
import com.galnero.my.family.billing.InApp
import com.galnero.my.family.ui.MainActivity
import com.galnero.my.family.ui.MainViewModel
import com.galnero.my.family.ui.MainUiState
import com.galnero.my.family.ui.base.UiState
import com.galnero.my.family.ui.components.AppBlueButton
import com.galnero.my.family.ui.components.Pulsating
import com.galnero.my.family.ui.components.RoundedCheckBox
import com.galnero.my.family.ui.theme.MaterialThemeExt
import com.galnero.my.family.util.AppLogger
import com.galnero.my.family.util.NoIndication
import com.galnero.my.family.util.getActivity
import com.galnero.my.family.util.openUrl


/**
 * 支付页面主组件，负责处理支付状态和与Activity的交互
 */
@Composable
fun PaymentScreen(
    viewModel: PaymentViewModel = hiltViewModel(),
    mainUiState: UiState<MainUiState>,
    onBack : () -> Unit,
    onDebugPay : () -> Unit,
) {
    // 如果已经购买，立刻退出支付界面
    mainUiState.ifSuccess?.let { mainUiState ->
        if (mainUiState.premium) {
            // The effect is keyed on Unit and sits inside the premium branch. It starts when that
            // branch first enters composition, whether on the first frame or when premium later
            // turns true. It runs onBack once and does not repeat on later recompositions.
            LaunchedEffect(Unit) {
                onBack()
            }
        }
    }

    // 获取当前的 Activity 实例，用于启动支付
    val context = LocalContext.current
    // This throws IllegalArgumentException when the context has no activity. The cast throws
    // ClassCastException when the activity is not MainActivity, so this screen can only be hosted
    // by MainActivity.
    val mainActivity = requireNotNull(context.getActivity()) as MainActivity
    // billingManager is read again on every recomposition, but only the value seen when the
    // LaunchedEffect below first runs reaches the view model.
    val billingManager  = mainActivity.billingManager
    // 初始化支付管理器，在组件首次加载时设置支付环境
    LaunchedEffect(Unit) {
        // Keyed on Unit, so init is called only when this composable enters composition. It is not
        // called again on recomposition, and it runs before the payment options can reach uiState
        // from this screen's side.
        viewModel.init(billingManager)
    }
    // 组件销毁时的处理
    DisposableEffect(Unit) {
        // Leaving the payment screen logs the first payment session once (firstPayment).
        PaymentFirstSessionDisposable(mainActivity)
    }

    // 从 ViewModel 获取支付界面的 UI 状态
    val uiState by viewModel.uiState.collectAsState()

    // stringResource can only be called from composable scope. Both URLs are therefore resolved
    // here and captured by the plain click lambdas passed to onPolicy and onTerms below.
    val policyUrl = stringResource(R.string.privacy)
    val termUrl = stringResource(R.string.terms)
    // 渲染主UI界面，传递状态和事件回调
    PaymentScreen(
        uiState = uiState,
        onNext = {
            mainActivity.purchaseProduct(it)
        },
        onSkip = onBack,
        onPolicy = {
            context.openUrl(policyUrl)
        },
        onTerms = {
            context.openUrl(termUrl)
        },
        onDebugPay = onDebugPay
    )
}

/**
 * Entry from the navigation graph: skip pops the payment route and onDebugPay goes to
 * MainViewModel.enableDebugPay, as the graph's PAYMENT route wires it.
 */
@Composable
fun PaymentScreen(
    mainUiState: UiState<MainUiState>,
    controller: NavHostController,
    mainViewModel: MainViewModel,
) {
    // viewModel is left to its default, so hiltViewModel() supplies the PaymentViewModel for the
    // current navigation entry.
    PaymentScreen(
        mainUiState = mainUiState,
        onBack = { controller.popBackStack() },
        onDebugPay = { mainViewModel.enableDebugPay() },
    )
}

/**
 * 支付界面UI组件，构建完整的支付页面布局
 */
@Composable
fun PaymentScreen(
    uiState: UiState<PaymentUiState>,    // 支付状态
    onNext: (InApp) -> Unit,             // 购买回调
    onSkip: () -> Unit,                  // 跳过回调
    onPolicy: () -> Unit,                // 隐私政策回调
    onTerms: () -> Unit,                 // 服务条款回调
    onDebugPay: () -> Unit,              // 调试支付回调
) {
    // Counts title taps for the hidden debug trigger. remember keeps the count across
    // recompositions, but it starts again from 0 whenever this screen re-enters composition.
    var titleClickTime by remember {
        mutableIntStateOf(0)
    }


    // ifSuccess is null while the payment state is not a success, and the layout treats that as
    // loading.
    val paymentState = uiState.ifSuccess
    // Keyed on paymentState, so a new, unequal state object resets the choice to its first option
    // and drops the user's earlier pick. The value is null when loading or when options is empty,
    // and the Continue button stays disabled in that case.
    var currentSelected by remember (paymentState)  { mutableStateOf<InApp?>(paymentState?.options?.firstOrNull()) }

    // 主布局容器
    Box(modifier = Modifier
        .fillMaxSize()
        .background(color = MaterialTheme.colorScheme.primaryContainer)
    ) {
        // 顶部图片区域（支付界面的顶部图片）
        Image(
            painter = painterResource(R.drawable.payment_top),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.TopCenter),
            contentScale = ContentScale.FillWidth
        )

        // 内容区域容器
        Column(modifier = Modifier
            .align(Alignment.BottomCenter)
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
            .systemBarsPadding(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 页面标题，点击超过10次后触发调试支付
            Text(
                stringResource(R.string.payment_title),
                modifier = Modifier
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = NoIndication,
                    ) {
                        // Taps 1 to 10 only raise the counter from 0 to 10. Tap 11 sees 10, fails
                        // the check and calls onDebugPay. The counter stays at 10, so every tap
                        // after that calls onDebugPay again.
                        if (titleClickTime < 10) {
                            titleClickTime++
                        }else{
                            onDebugPay()
                        }
                    },
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                style = MaterialTheme.typography.displaySmall,
            )
            // 页面副标题和描述文本
            Text(
                stringResource(R.string.payment_subtitle),
                modifier = Modifier.padding(bottom = 20.dp),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialThemeExt.Typography.labelMediumGreyLight,
                textAlign = TextAlign.Center
            )

            // 加载状态显示
            if (paymentState == null) {
                // While loading, a fixed 128dp-high box takes the place of the option list. The
                // spinner's own align(Center) overrides the box's TopStart content alignment.
                Box(modifier = Modifier
                    .height(128.dp)
                    .fillMaxWidth(),
                    contentAlignment = Alignment.TopStart,
                ) {
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center),
                        color = MaterialTheme.colorScheme.primary)
                }
            }else{
                // 支付选项列表
                Column(
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    // Options are drawn in list order, spaced 16dp apart. A row counts as checked
                    // when its item equals currentSelected, so at most the equal entries show as
                    // selected.
                    paymentState.options.forEach {
                        PaymentOptionRow(
                            item = it,
                            checked = it == currentSelected,
                            onCheckedChange = { checked ->
                                if (checked) {
                                    // Only a true value changes the selection, so a row cannot
                                    // clear the current choice and the list behaves like radio
                                    // buttons. The log line is sent only for that accepted change.
                                    FmlyApp.sendLog("PaymentScreen_Change plan")
                                    currentSelected = it
                                }
                            },
                        )
                    }
                }
            }

            // 客户评论列表
            val configuration = LocalConfiguration.current
            // Each card is the screen width minus the content column's 20dp padding on both sides.
            // For example, a 360dp-wide screen gives 360 − 40 = 320dp, so one card spans the
            // padded width and the rest are reached by scrolling.
            CommentList(itemWidth = configuration.screenWidthDp.dp - 20.dp * 2)

            // 继续按钮（带脉冲动画效果）
            Pulsating(pulseFraction = 0.9f) {
                // Inside Pulsating with a pulse fraction of 0.9. The button is enabled only when
                // an option is selected, and its onClick also checks for null before buying.
                AppBlueButton(
                    onClick = {
                        currentSelected?.let {
                            // In the stateful overload, onNext passes the chosen InApp to
                            // mainActivity.purchaseProduct.
                            onNext(it)
                        }
                    },
                    textResId = R.string.btn_continue,
                    enabled = currentSelected != null,
                )
            }

            // 底部链接按钮（跳过、隐私政策、服务条款）
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 20.dp, bottom = 20.dp),
                horizontalArrangement = Arrangement.spacedBy(24.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.Top
            ) {
                // The three links are laid out left to right as skip, privacy policy and terms,
                // 24dp apart and centred as a group. Each link calls its callback on any tap
                // within its text.
                LinkButton(R.string.btn_skip, onSkip)
                LinkButton(R.string.settings_policy, onPolicy)
                LinkButton(R.string.settings_terms, onTerms)
            }
        }
    }

}

/**
 * 文本链接按钮组件，用于底部的跳过、隐私政策、服务条款链接
 *
 * @param textId 按钮文本的资源ID
 */
@Composable
private fun LinkButton(textId: Int, onClick: () -> Unit) {
    // 构建按钮文本
    val text = AnnotatedString(stringResource(textId))
    // 可点击的文本组件
    ClickableText(
        text = text,
        style = MaterialThemeExt.Typography.labelMediumWeightLight.copy(
            color = MaterialTheme.colorScheme.onSecondaryContainer
        ),
        onClick = { offset ->
            onClick()
        }
    )
}

/**
 * 评论列表组件，显示4个客户评论（可水平滚动）
 *
 * @param itemWidth 每个评论项的宽度
 */
@Composable
private fun CommentList(itemWidth: Dp) {
    // 水平滚动的评论容器
    Row(modifier = Modifier
        .horizontalScroll(rememberScrollState())
        .height(IntrinsicSize.Max)
        .padding(top = 30.dp, bottom = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // 四个评论项，每个评论包含对应的头像和 badge
        CommentItem(R.drawable.ic_woman_3_whole, R.string.comment1_name, R.string.comment1_text,  itemWidth)
        // Every card gets the same width, and the Row scrolls horizontally through the four fixed
        // entries.
        CommentItem(R.drawable.man1_whole, R.string.comment2_name, R.string.comment2_text, itemWidth)
        CommentItem(R.drawable.woman1_whole, R.string.comment3_name, R.string.comment3_text, itemWidth)
        CommentItem(R.drawable.man2_whole, R.string.comment4_name, R.string.comment4_text, itemWidth)
    }

}

/**
 * 单个评论项组件
 *
 * @param iconId 评论者头像资源ID
 * @param nameId 评论者姓名资源ID
 * @param textId 评论内容资源ID
 * @param width 评论项的固定宽度
 */
@Composable
private fun CommentItem(@DrawableRes iconId: Int, @StringRes nameId: Int, @StringRes textId: Int, width: Dp) {
    // The shapes come from the app's theme extension, and roundedCorner10 is shared by the card's
    // border and background.
    val shapes = MaterialThemeExt.Shapes

    // 评论项容器
    Column(modifier = Modifier
        .width(width),
        horizontalAlignment = Alignment.Start
    ) {
        // 评论项顶部的“最佳选择”badge
        Box(modifier = Modifier
            .fillMaxWidth()
            .padding(end = 16.dp),
            contentAlignment = Alignment.TopEnd
        ) {
            // The badge is 112 by 22dp, with only its top corners rounded and inset 16dp from the
            // card's end. It sits directly above the card so it reads as a tab attached to the
            // card.
            Row(modifier = Modifier
                .width(112.dp)
                .height(22.dp)
                .background(
                    color = MaterialTheme.colorScheme.surfaceContainerLow,
                    shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp, bottomEnd = 0.dp, bottomStart = 0.dp)
                ),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Every card shows the same payment_best_choice text in this badge, whatever
                // comment it holds.
                Text(
                    text = stringResource(R.string.payment_best_choice),
                    color = MaterialTheme.colorScheme.outline,
                    style = MaterialThemeExt.Typography.labelSmallWhiteNormal
                )
            }
        }

        // 评论内容卡片
        Column(
            modifier = Modifier
                .border(
                    width = 1.dp,
                    color = MaterialTheme.colorScheme.scrim,
                    shape = shapes.roundedCorner10
                )
                .fillMaxWidth()
                .background(
                    color = MaterialTheme.colorScheme.surfaceContainerLowest,
                    shape = shapes.roundedCorner10
                )
                .padding(16.dp)
        ) {
            // 评论者信息和评分行
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // 评论者头像
                Image(
                    painter = painterResource(id = iconId),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp)
                )
                // 评论者姓名
                Text(
                    text = stringResource(nameId),
                    style = MaterialThemeExt.Typography.titleMediumNormal,
                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 8.dp)
                )
                // 评分星星
                Image(
                    painter = painterResource(id = R.drawable.ic_rate_stars),
                    contentDescription = null
                )
            }
            // 评论内容文本
            Text(
                text = stringResource(textId),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialThemeExt.Typography.labelMediumGreyLight
            )
            // 底部间隔，占据剩余空间
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}
/**
 * 价格选项行组件，用于显示可用的产品价格选项
 *
 * @param item 产品数据
 * @param checked 是否选中
 * @param onCheckedChange 选中状态改变回调
 */
@Composable
private fun PaymentOptionRow(
    item: InApp,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    // Each option row draws the same border and background shape. The title is uppercased with
    // Kotlin's uppercase(), which does not depend on the device locale. The price line comes from
    // InApp.getFullPriceText with the current context.
    val shapes = MaterialThemeExt.Shapes

    // 价格选项容器
    Row(
        modifier = Modifier
            .border(
                width = 1.dp,  // 边框宽度
                color = MaterialTheme.colorScheme.surfaceBright, // 边框颜色（控件描边）
                shape = shapes.roundedCorner10
            )
            .background(
                color = MaterialTheme.colorScheme.surfaceContainerLowest,
                shape = shapes.roundedCorner10
            )
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 价格信息区域
        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.Start
        ) {
            // 产品标题（大写）
            Text(
                text = stringResource(item.titleByPeriod).uppercase(),
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                style = MaterialTheme.typography.labelMedium
            )
            // 产品详细信息（包含价格）
            Text(
                modifier = Modifier.padding(top = 1.dp),
                text = item.getFullPriceText(LocalContext.current),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodySmall,
            )
        }

        // 选中状态复选框
        RoundedCheckBox(
            checked = checked,
            onCheckedChange = onCheckedChange,
            checkedColor = MaterialTheme.colorScheme.secondary,
            uncheckedColor = MaterialTheme.colorScheme.onSecondary,
            checkmarkColor = MaterialTheme.colorScheme.secondaryContainer,
        )
    }
}
