/*
 * Catalogs the tools the app can recognise as enum constants, each holding a display name, ELO
 * number strings, bare tool number strings, a category string, the settable feature and readable
 * info items, and several flags. Incoming numbers are resolved by static lookups that scan
 * values() in declaration order and accept either the number or its character-reversed form. Group
 * constants named in isUnknownTool mostly carry ELO strings but no tool numbers, and the list
 * lookups and the bare-number lookup skip them so that only concrete models come back. Instance
 * accessors then answer feature, category and alert questions for the resolved constant, and
 * getToolTypeFromOrdinal maps a stored ordinal back to its constant.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.InfoType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p>Enumeration of all known tools.</p>
 *
 * <p>Note that multiple tools can have the same <em>ELO</em> number.</p>
 */
public enum ToolType {

	// BOSCH Drills
	GSR_GSB_18V_60_C("GSR/GSB 18V-60 C Professional", new String[]{"16072335D9"}, new String[]{},
			Category.DRILL, new FeatureType[]{FeatureType.KICK_BACK_CONTROL, FeatureType.LED_AFTERGLOW,
			FeatureType.E_CLUTCH, FeatureType.RESET}, new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME,
			InfoType.NUMBER_OF_ERC_ACTIVATIONS}, false),
	/**
	 * Group entry named in isUnknownTool. Because it is declared before the four concrete models
	 * that share 16072335DB, getTypeByEloNumber("16072335DB") returns this entry, while
	 * getTypesByEloNumber skips it and returns GSR_18V_85_C, GSB_18V_85_C, GSR_18V_110_C and
	 * GSB_18V_110_C. Its lone trailing boolean selects the seven-argument constructor, so
	 * isRnaTool is false and needsAuthorization is false.
	 */
	GSR_GSB_18V_85_110_C("GSR/GSB 18V-85/110 C Professional", new String[]{"16072335DB"}, new String[]{},
			Category.DRILL, new FeatureType[]{FeatureType.KICK_BACK_CONTROL, FeatureType.LED_AFTERGLOW,
			FeatureType.RESET}, new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME,
			InfoType.NUMBER_OF_ERC_ACTIVATIONS}, false),
	/**
	 * Group entry for 16072335DC whose lone boolean is true; the seven-argument constructor stores
	 * it as isRnaTool, not needsAuthorization. It lists E_CLUTCH, so hasFeature(E_CLUTCH) answers
	 * true when a caller holds this group entry, even though the concrete DC models below do not
	 * list it.
	 */
	GSR_GSB_18V_755_C("GSR/GSB18V-755/975C", new String[]{"16072335DC"}, new String[]{},
			Category.DRILL, new FeatureType[]{FeatureType.KICK_BACK_CONTROL, FeatureType.LED_AFTERGLOW,
			FeatureType.E_CLUTCH, FeatureType.RESET}, new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME,
			InfoType.NUMBER_OF_ERC_ACTIVATIONS}, true),
	/**
	 * Group entry for 16072335EY, covering GSR_18V_535_C and GSB_18V_535_C further down. It is
	 * skipped by getTypesByEloNumber and getTypeByBareNumber, but getTypeByEloNumber returns it
	 * for that ELO because it is declared first and that lookup does not skip group entries.
	 */
	GSR_GSB_18V_535_C("GSR/GSB 18V-535 C Professional", new String[]{"16072335EY"}, new String[]{},
			Category.DRILL, new FeatureType[]{FeatureType.KICK_BACK_CONTROL, FeatureType.LED_AFTERGLOW,
			FeatureType.E_CLUTCH, FeatureType.RESET}, new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME,
			InfoType.NUMBER_OF_ERC_ACTIVATIONS}, true),
	/**
	 * First concrete model sharing 16072335D9. getTypesByEloNumber("16072335D9") yields
	 * GSR_18V_60_C then GSB_18V_60_C, because values() follows declaration order and the group
	 * entry is skipped. getTypeByBareNumber matches any of these twelve tool numbers, written as
	 * shown or reversed; for example "0011GJ1063" reversed is "3601JG1100", which resolves to this
	 * constant.
	 */
	GSR_18V_60_C("GSR 18V-60 C Professional", new String[]{"16072335D9"}, new String[]{
					"3601JG1100",
					"3601JG1101",
					"3601JG1140",
					"3601JG1141",
					"3601JG1142",
					"3601JG1143",
					"3601JG1150",
					"3601JG1151",
					"3601JG1152",
					"3601JG1153",
					"3601JG11B0",
					"3601JG11B2"
			},
			Category.DRILL, new FeatureType[]{FeatureType.KICK_BACK_CONTROL, FeatureType.LED_AFTERGLOW,
			FeatureType.E_CLUTCH, FeatureType.RESET}, new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME,
			InfoType.NUMBER_OF_ERC_ACTIVATIONS}, false),
	/**
	 * Shares 16072335D9 with GSR_18V_60_C but has a different factoryName, so the name check in
	 * getTypesByEloNumber keeps both. Only the tool numbers tell the two models apart.
	 */
	GSB_18V_60_C("GSB 18V-60 C Professional", new String[]{"16072335D9"}, new String[]{
			"3601JG2100",
			"3601JG2101",
			"3601JG2140",
			"3601JG2141",
			"3601JG2142",
			"3601JG2143",
			"3601JG2150",
			"3601JG2151",
			"3601JG2152",
			"3601JG2153",
			"3601JG21B0",
			"3601JG21B2"
	}, Category.DRILL, new FeatureType[]{FeatureType.KICK_BACK_CONTROL,
			FeatureType.LED_AFTERGLOW, FeatureType.E_CLUTCH,
			FeatureType.RESET}, new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME,
			InfoType.NUMBER_OF_ERC_ACTIVATIONS}, false),
	/**
	 * Lone true goes to isRnaTool through the seven-argument constructor, leaving
	 * needsAuthorization false. Its single tool number is the only value that makes
	 * getTypeByBareNumber return this constant rather than its GSB counterpart.
	 */
	GSR_18V_535_C("GSR18V-535C", new String[]{"16072335EY"}, new String[]{
			"3601JG1110"
	}, Category.DRILL, new FeatureType[]{FeatureType.KICK_BACK_CONTROL,
			FeatureType.LED_AFTERGLOW, FeatureType.E_CLUTCH,
			FeatureType.RESET}, new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME,
			InfoType.NUMBER_OF_ERC_ACTIVATIONS}, true),
	/**
	 * Same ELO, features and info items as GSR_18V_535_C. Only the tool number and the factoryName
	 * differ, and the differing factoryName is why both survive de-duplication in
	 * getTypesByEloNumber("16072335EY").
	 */
	GSB_18V_535_C("GSB18V-535C", new String[]{"16072335EY"}, new String[]{
			"3601JG2110"
	}, Category.DRILL, new FeatureType[]{FeatureType.KICK_BACK_CONTROL,
			FeatureType.LED_AFTERGLOW, FeatureType.E_CLUTCH,
			FeatureType.RESET}, new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME,
			InfoType.NUMBER_OF_ERC_ACTIVATIONS}, true),
	/**
	 * E_CLUTCH is absent here, so hasFeature(E_CLUTCH) is false for this model, while the D9 and
	 * EY models above list it.
	 */
	GSR_18V_85_C("GSR 18V-85 C Professional", new String[]{"16072335DB"}, new String[]{
			"3601JG0100",
			"3601JG0350"
	}, Category.DRILL, new FeatureType[]{FeatureType.KICK_BACK_CONTROL,
			FeatureType.LED_AFTERGLOW, FeatureType.RESET},
			new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS},
			false),
	/**
	 * Holds four tool numbers. Any one of them, or its reverse, makes getTypeByBareNumber return
	 * this constant.
	 */
	GSB_18V_85_C("GSB 18V-85 C Professional", new String[]{"16072335DB"}, new String[]{
			"3601JG0300",
			"3601JG0340",
			"3601JG0341",
			"3601JG0150"
	}, Category.DRILL, new FeatureType[]{FeatureType.KICK_BACK_CONTROL,
			FeatureType.LED_AFTERGLOW, FeatureType.RESET},
			new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS},
			false),
	/**
	 * One of four concrete models under 16072335DB. Its position after GSR_18V_85_C and
	 * GSB_18V_85_C fixes its place in the list that getTypesByEloNumber returns.
	 */
	GSR_18V_110_C("GSR 18V-110 C Professional", new String[]{"16072335DB"}, new String[]{
			"3601JG0101"
	}, Category.DRILL, new FeatureType[]{FeatureType.KICK_BACK_CONTROL,
			FeatureType.LED_AFTERGLOW, FeatureType.RESET},
			new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS},
			false),
	/**
	 * Last DB model in declaration order, so it comes last in the results of
	 * getTypesByEloNumber("16072335DB") and getTypesWithEloNumber("16072335DB").
	 */
	GSB_18V_110_C("GSB 18V-110 C Professional", new String[]{"16072335DB"}, new String[]{
			"3601JG0301"
	}, Category.DRILL, new FeatureType[]{FeatureType.KICK_BACK_CONTROL,
			FeatureType.LED_AFTERGLOW, FeatureType.RESET},
			new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS},
			false),
	/**
	 * Concrete DC model without E_CLUTCH, while the DC group entry lists it. hasFeature(E_CLUTCH)
	 * therefore depends on which lookup produced the constant: the ELO-first result is the group
	 * entry and gives true; the bare-number result is this model and gives false.
	 */
	GSR_18V_755_C("GSR18V-755C", new String[]{"16072335DC"}, new String[]{
			"3601JG0110"
	}, Category.DRILL,
			new FeatureType[]{FeatureType.KICK_BACK_CONTROL, FeatureType.LED_AFTERGLOW, FeatureType.RESET},
			new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS},
			true),
	/**
	 * Lone true makes isRnaTool true, as for every DC entry in this block.
	 */
	GSB_18V_755_C("GSB18V-755C", new String[]{"16072335DC"}, new String[]{
			"3601JG0310"
	}, Category.DRILL, new FeatureType[]{
			FeatureType.KICK_BACK_CONTROL, FeatureType.LED_AFTERGLOW, FeatureType.RESET},
			new InfoType[]{
					InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS
			},
			true),
	/**
	 * Same ELO and feature set as GSR_18V_755_C. Only its tool number and name separate it in the
	 * lookups.
	 */
	GSR_18V_975_C("GSR18V-975C", new String[]{"16072335DC"}, new String[]{
			"3601JG0111"
	}, Category.DRILL, new FeatureType[]{
			FeatureType.KICK_BACK_CONTROL, FeatureType.LED_AFTERGLOW, FeatureType.RESET},
			new InfoType[]{
					InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS
			},
			true),
	/**
	 * Last of the DC models. getTypesByEloNumber("16072335DC") returns GSR_18V_755_C,
	 * GSB_18V_755_C, GSR_18V_975_C and this one, in that order.
	 */
	GSB_18V_975_C("GSB18V-975C", new String[]{"16072335DC"}, new String[]{
			"3601JG0311"
	}, Category.DRILL, new FeatureType[]{
			FeatureType.KICK_BACK_CONTROL, FeatureType.LED_AFTERGLOW, FeatureType.RESET},
			new InfoType[]{
					InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS
			},
			true),
	/**
	 * Group entry for 16072335FR, named in isUnknownTool. The lone false leaves isRnaTool false.
	 */
	GSR_535_60_FC("GSR18V-535 / GSR 18V-60 FC", new String[]{"16072335FR"}, new String[]{}, Category.DRILL,
			new FeatureType[]{
					FeatureType.KICK_BACK_CONTROL, FeatureType.LED_AFTERGLOW, FeatureType.E_CLUTCH, FeatureType.RESET
			},
			new InfoType[]{
					InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS
			},
			false),
	/**
	 * Concrete FR model with isRnaTool true, declared before GSR_18V_60_FC, so it comes first in
	 * the FR list lookups.
	 */
	GSR_18V_535_FC("GSR18V-535FC", new String[]{"16072335FR"}, new String[]{
			"3601JG7110"
	}, Category.DRILL, new FeatureType[]{
			FeatureType.KICK_BACK_CONTROL, FeatureType.LED_AFTERGLOW, FeatureType.E_CLUTCH, FeatureType.RESET},
			new InfoType[]{
					InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS
			},
			true),
	/**
	 * Holds seven tool numbers. Unlike its FR sibling it passes false, so isRnaTool is false.
	 */
	GSR_18V_60_FC("GSR 18V-60 FC Professional", new String[]{"16072335FR"}, new String[]{
					"3601JG7100",
					"3601JG71B0",
					"3601JG7150",
					"3601JG7180",
					"3601JG71K0",
					"3601JG71E0",
					"3601JG71L0"
			},
			Category.DRILL, new FeatureType[]{FeatureType.KICK_BACK_CONTROL, FeatureType.LED_AFTERGLOW,
			FeatureType.E_CLUTCH, FeatureType.RESET},
			new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS},
			false),

	// BOSCH Grinders
	GGS_PLC_LC_GWS_PC_C_FZ("GGS 18V-23 (P)LC Professional, GWS 18V-100/115/125 (P)C Professional, GWS18V-45(P)C",
			new String[]{"16072335FZ"},
			new String[]{ /* no known tools */ }, Category.ANGLE_C, new FeatureType[]{
			FeatureType.SOFT_START, FeatureType.RESET},
			new InfoType[]{
					InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
					InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS, InfoType.NUMBER_OF_DROP_CONTROL_ACTIVATIONS
			},
			false),

	/**
	 * Group entry for 16072335DJ. The concrete grinders below list DJ together with FZ or J7, so
	 * one ELO can lead to several categories.
	 */
	GGS_PLC_LC_GWS_C("GGS 18V-23 (P)LC Professional, GWS 18V-100/115/125 C Professional, GWS18V-45C",
			new String[]{"16072335DJ"},
			new String[]{ /* no known tools */ },
			Category.ANGLE_C,
			new FeatureType[]{FeatureType.SOFT_START, FeatureType.RESET},
			new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
					InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS, InfoType.NUMBER_OF_DROP_CONTROL_ACTIVATIONS
					},
			false),

	/**
	 * Group entry for 16072335J7, named in isUnknownTool. It lists SOFT_START, while the concrete
	 * J7 angle grinders declared later list only RESET.
	 */
	GGS_PLC_LC_GWS_PC_C_J7("GGS 18V-23 (P)LC Professional, GWS 18V-10 (P)C Professional, GWS18V-45(P)C",
			new String[]{"16072335J7"},
			new String[]{ /* no known tools */ }, Category.ANGLE_C, new FeatureType[]{
			FeatureType.SOFT_START, FeatureType.RESET},
			new InfoType[]{
					InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
					InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS, InfoType.NUMBER_OF_DROP_CONTROL_ACTIVATIONS
			},
			false),

	/**
	 * Lists three ELO strings, so an FZ, DJ or J7 number all reach it in the list lookups; the
	 * order inside the array does not matter because any one match adds the constant once. Its
	 * category is DIE_GRINDER, while the group entries declared above use ANGLE_C, so getCategory
	 * differs between the ELO-first result and this model.
	 */
	GGS_18V_23_LC("GGS 18V-23 LC Professional",
			new String[]{"16072335FZ", "16072335DJ", "16072335J7"}, new String[]{
			"3601B29100",
			"3601B291B0",
			"3601B29140",
			"3601B29150"
			},
			Category.DIE_GRINDER,
			new FeatureType[]{FeatureType.SOFT_START, FeatureType.RESET},
			new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
					InfoType.NUMBER_OF_DROP_CONTROL_ACTIVATIONS, InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS
			},
			false),

	/**
	 * Same three ELOs as GGS_18V_23_LC with a distinct factoryName, so getTypesByEloNumber keeps
	 * both for each of those ELOs.
	 */
	GGS_18V_23_PLC("GGS 18V-23 PLC Professional",
			new String[]{"16072335FZ", "16072335DJ", "16072335J7"}, new String[]{
			"3601B29200"
	},
			Category.DIE_GRINDER,
			new FeatureType[]{FeatureType.SOFT_START, FeatureType.RESET},
			new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
					InfoType.NUMBER_OF_DROP_CONTROL_ACTIVATIONS, InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS
			},
			false),

	/**
	 * 16072335MF appears only here, so the single and the list ELO lookups both resolve to this
	 * constant alone. Its features are user-interface brightness, user-interface duration and
	 * reset, without SOFT_START.
	 */
	GGS_18V_10_SLC("GGS 18V-10 SLC Professional",
			new String[]{"16072335MF"}, new String[]{
			"3601BB4000",
			"3601BB40B0",
			"3601BB4040"
	},
			Category.DIE_GRINDER,
			new FeatureType[]{FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION, FeatureType.RESET},
			new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
					InfoType.NUMBER_OF_DROP_CONTROL_ACTIVATIONS, InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS
			},
			false),

	/**
	 * Group entry for 16072335FY. Its concrete models are GWS_18V_125_PSC and GWS_18V_45_PSC
	 * further down.
	 */
	GWS_18V_SC_PSC("GWS 18V PSC", new String[]{"16072335FY"}, new String[]{ /* no known tools */ },
			Category.ANGLE_SC,
			new FeatureType[]{FeatureType.SOFT_START, FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
					FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION, FeatureType.RESET
			},
			new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
					InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS, InfoType.NUMBER_OF_DROP_CONTROL_ACTIVATIONS
			},
			false),

	/**
	 * Group entry for 16072335A4. getTypesByEloNumber("16072335A4") skips it and returns the four
	 * ISC models in declaration order.
	 */
	GWS_18V_SC("GWS 18V SC",
			new String[]{"16072335A4"}, new String[]{ /* no known tools */ }, Category.ANGLE_SC,
			new FeatureType[]{FeatureType.SOFT_START, FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
					FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION, FeatureType.RESET
			},
			new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
					InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS, InfoType.NUMBER_OF_DROP_CONTROL_ACTIVATIONS
			},
			false),

	/**
	 * Group entry for 16072335J6. It lists SOFT_START, which the concrete J6 models do not.
	 */
	GWS_18V_10_45_SC_PSC("GWS 18V SC / PSC",
			new String[]{"16072335J6"}, new String[]{ /* no known tools */ },
			Category.ANGLE_SC,
			new FeatureType[]{FeatureType.SOFT_START, FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
					FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION, FeatureType.RESET},
			new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
					InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS, InfoType.NUMBER_OF_DROP_CONTROL_ACTIVATIONS
			},
			false),

	/**
	 * Group entry for 16072335LB, whose concrete models are GWX_18V_10_SC and GWX_18V_10_PSC.
	 */
	GWX_18V_10_SC_PSC("GWX 18V SC / PSC",
			new String[]{"16072335LB"}, new String[]{ /* no known tools */ },
			Category.ANGLE_SC,
			new FeatureType[]{FeatureType.SOFT_START, FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
					FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION, FeatureType.RESET},
			new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
					InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS, InfoType.NUMBER_OF_DROP_CONTROL_ACTIVATIONS
			},
			false),

	/**
	 * Group entry for 16072335LC, with category ANGLE_C, covering GWX_18V_10_C, GWX_18V_50_PC and
	 * GWX_18V_10_PC.
	 */
	GWX_18V_10_50_C_PC("GWX 18V C / PC",
			new String[]{"16072335LC"}, new String[]{ /* no known tools */ },
			Category.ANGLE_C,
			new FeatureType[]{FeatureType.SOFT_START, FeatureType.RESET},
			new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
					InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS, InfoType.NUMBER_OF_DROP_CONTROL_ACTIVATIONS
			},
			false),

	/**
	 * Lists DJ and FZ, so it appears in the results for both ELOs.
	 * getTypesByEloNumber("16072335DJ") returns GGS_18V_23_LC, GGS_18V_23_PLC, this constant,
	 * GWS_18V_115_IC, GWS_18V_125_IC and GWS_18V_45_IC.
	 */
	GWS_18V_100_IC("GWS 18V-100 C Professional",
			new String[]{"16072335DJ", "16072335FZ"},
			new String[]{"3601JG3050",
					"3601JG30B0",
			},
			Category.ANGLE_C,
			new FeatureType[]{FeatureType.SOFT_START, FeatureType.RESET},
			new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
					InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS, InfoType.NUMBER_OF_DROP_CONTROL_ACTIVATIONS
			},
			false),
	/**
	 * Single tool number. The DJ and FZ entries keep the same feature and info sets, so only the
	 * number identifies this model.
	 */
	GWS_18V_115_IC("GWS 18V-115 C Professional",
			new String[]{"16072335DJ", "16072335FZ"},
			new String[]{"3601JG3103"
			},
			Category.ANGLE_C,
			new FeatureType[]{FeatureType.SOFT_START, FeatureType.RESET},
			new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
					InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS, InfoType.NUMBER_OF_DROP_CONTROL_ACTIVATIONS
			},
			false),
	/**
	 * The trailing comma inside the tool number array adds no element; Java array initializers
	 * allow it.
	 */
	GWS_18V_125_IC("GWS 18V-125 C Professional",
			new String[]{"16072335DJ", "16072335FZ"},
			new String[]{"3601JG3100",
					"3601JG3140",
			},
			Category.ANGLE_C,
			new FeatureType[]{FeatureType.SOFT_START, FeatureType.RESET},
			new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
					InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS, InfoType.NUMBER_OF_DROP_CONTROL_ACTIVATIONS
			},
			false),
	/**
	 * Lists only FZ, so it appears in the FZ list results but not in the DJ ones, unlike the IC
	 * models around it.
	 */
	GWS_18V_125_PC("GWS 18V-125 PC Professional",
			new String[]{"16072335FZ"},
			new String[]{"3601JG3E00",
			},
			Category.ANGLE_C,
			new FeatureType[]{FeatureType.SOFT_START, FeatureType.RESET},
			new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
					InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS, InfoType.NUMBER_OF_DROP_CONTROL_ACTIVATIONS
			},
			false),
	/**
	 * Lone true makes isRnaTool true. It shares the factoryName "GWS18V-45C" with
	 * GWS_18V_45_C_BRAKER, but the two have no ELO in common, so the name check in
	 * getTypesByEloNumber never drops either of them.
	 */
	GWS_18V_45_IC("GWS18V-45C",
			new String[]{"16072335DJ", "16072335FZ"},
			new String[]{"3601JG3110",
			},
			Category.ANGLE_C,
			new FeatureType[]{FeatureType.SOFT_START, FeatureType.RESET},
			new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
					InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS, InfoType.NUMBER_OF_DROP_CONTROL_ACTIVATIONS
			},
			true),
	/**
	 * Same pairing as the entry above: its factoryName matches GWS_18V_45_PC_BRAKER, but they sit
	 * under different ELOs, so both remain reachable.
	 */
	GWS_18V_45_PC("GWS18V-45PC",
			new String[]{"16072335FZ"},
			new String[]{"3601JG3C10",
			},
			Category.ANGLE_C,
			new FeatureType[]{FeatureType.SOFT_START, FeatureType.RESET},
			new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
					InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS, InfoType.NUMBER_OF_DROP_CONTROL_ACTIVATIONS
			},
			true),
	/**
	 * First concrete A4 model. It lists the work-light and user-interface features that the A4
	 * group entry also lists.
	 */
	GWS_18V_100_ISC("GWS 18V-100 SC Professional",
			new String[]{"16072335A4"},
			new String[]{"3601JG3350",
					"3601JG33B0",
			},
			Category.ANGLE_SC,
			new FeatureType[]{FeatureType.SOFT_START, FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
					FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION, FeatureType.RESET
			},
			new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
					InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS, InfoType.NUMBER_OF_DROP_CONTROL_ACTIVATIONS
			},
			false),
	/**
	 * Three tool numbers, any of which makes getTypeByBareNumber return this constant.
	 */
	GWS_18V_125_ISC("GWS 18V-125 SC Professional",
			new String[]{"16072335A4"},
			new String[]{"3601JG3450",
					"3601JG34B0",
					"3601JG3400",
			},
			Category.ANGLE_SC,
			new FeatureType[]{FeatureType.SOFT_START, FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
					FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION, FeatureType.RESET
			},
			new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
					InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS, InfoType.NUMBER_OF_DROP_CONTROL_ACTIVATIONS
			},
			false),
	/**
	 * A4 model with a single tool number.
	 */
	GWS_18V_150_ISC("GWS 18V-150 SC Professional",
			new String[]{"16072335A4"},
			new String[]{"3601JG3500",
			},
			Category.ANGLE_SC,
			new FeatureType[]{FeatureType.SOFT_START, FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
					FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION, FeatureType.RESET
			},
			new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
					InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS, InfoType.NUMBER_OF_DROP_CONTROL_ACTIVATIONS
			},
			false),
	/**
	 * Last A4 model in declaration order, so it comes last in the A4 list results.
	 */
	GWS_18V_115_ISC("GWS 18V-115 SC Professional",
			new String[]{"16072335A4"},
			new String[]{"3601JG3403",
			},
			Category.ANGLE_SC,
			new FeatureType[]{FeatureType.SOFT_START, FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
					FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION, FeatureType.RESET
			},
			new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
					InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS, InfoType.NUMBER_OF_DROP_CONTROL_ACTIVATIONS
			},
			false),
	/**
	 * Concrete FY model. isRnaTool is false because the lone boolean is false.
	 */
	GWS_18V_125_PSC("GWS 18V-125 PSC Professional",
			new String[]{"16072335FY"},
			new String[]{"3601JG3F00"
			},
			Category.ANGLE_SC,
			new FeatureType[]{FeatureType.SOFT_START, FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
					FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION, FeatureType.RESET
			},
			new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
					InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS, InfoType.NUMBER_OF_DROP_CONTROL_ACTIVATIONS
			},
			false),
	/**
	 * Concrete FY model with isRnaTool true.
	 */
	GWS_18V_45_PSC("GWS18V-45PSC",
			new String[]{"16072335FY"},
			new String[]{"3601JG3D10"
			},
			Category.ANGLE_SC,
			new FeatureType[]{FeatureType.SOFT_START, FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
					FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION, FeatureType.RESET
			},
			new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
					InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS, InfoType.NUMBER_OF_DROP_CONTROL_ACTIVATIONS
			},
			true),
	/**
	 * First concrete J7 model. Its features hold only RESET, so hasFeature(SOFT_START) is false
	 * here but true for the J7 group entry that getTypeByEloNumber returns first.
	 */
	GWS_18V_10_C("GWS 18V-10 C Professional",
			new String[]{"16072335J7"},
			new String[]{"3601JG30B1",
					"3601JG3051",
					"3601JG3101",
					"3601JG3201",
			},
			Category.ANGLE_C,
			new FeatureType[]{FeatureType.RESET},
			new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
					InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS, InfoType.NUMBER_OF_DROP_CONTROL_ACTIVATIONS
			},
			false),
	/**
	 * J7 model with the same reduced feature set. Two tool numbers map to it.
	 */
	GWS_18V_10_PC("GWS 18V-10 PC Professional",
			new String[]{"16072335J7"},
			new String[]{"3601JG3E01",
					"3601JG3EE0",
			},
			Category.ANGLE_C,
			new FeatureType[]{FeatureType.RESET},
			new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
					InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS, InfoType.NUMBER_OF_DROP_CONTROL_ACTIVATIONS
			},
			false),
	/**
	 * Lone true makes isRnaTool true. Same features and info items as the other J7 models.
	 */
	GWS_18V_45_C_BRAKER("GWS18V-45C",
			new String[]{"16072335J7"},
			new String[]{"3601JG3111",
			},
			Category.ANGLE_C,
			new FeatureType[]{FeatureType.RESET},
			new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
					InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS, InfoType.NUMBER_OF_DROP_CONTROL_ACTIVATIONS
			},
			true),
	/**
	 * J7 model with isRnaTool true; its factoryName matches GWS_18V_45_PC under a different ELO.
	 */
	GWS_18V_45_PC_BRAKER("GWS18V-45PC",
			new String[]{"16072335J7"},
			new String[]{"3601JG3C11"
			},
			Category.ANGLE_C,
			new FeatureType[]{FeatureType.RESET},
			new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
					InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS, InfoType.NUMBER_OF_DROP_CONTROL_ACTIVATIONS
			},
			true),
	/**
	 * First concrete LC model. Its features hold only RESET, unlike the LC group entry, which also
	 * lists SOFT_START.
	 */
	GWX_18V_10_C("GWX 18V-10 C Professional",
			new String[]{"16072335LC"},
			new String[]{"3601GB0200",
			},
			Category.ANGLE_C,
			new FeatureType[]{FeatureType.RESET},
			new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
					InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS, InfoType.NUMBER_OF_DROP_CONTROL_ACTIVATIONS
			},
			false),
	/**
	 * LC model with isRnaTool true.
	 */
	GWX_18V_50_PC("GWX18V-50PC",
			new String[]{"16072335LC"},
			new String[]{"3601GB0610"
			},
			Category.ANGLE_C,
			new FeatureType[]{FeatureType.RESET},
			new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
					InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS, InfoType.NUMBER_OF_DROP_CONTROL_ACTIVATIONS
			},
			true),
	/**
	 * Last LC model. getTypesByEloNumber("16072335LC") returns GWX_18V_10_C, GWX_18V_50_PC and
	 * this one.
	 */
	GWX_18V_10_PC("GWX 18V-10 PC Professional",
			new String[]{"16072335LC"},
			new String[]{"3601GB0700",
			},
			Category.ANGLE_C,
			new FeatureType[]{FeatureType.RESET},
			new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
					InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS, InfoType.NUMBER_OF_DROP_CONTROL_ACTIVATIONS
			},
			false),

	/**
	 * Concrete J6 model with seven tool numbers and no SOFT_START, although the J6 group entry
	 * lists it.
	 */
	GWS_18V_10_SC("GWS 18V-10 SC Professional",
			new String[]{"16072335J6"},
			new String[]{"3601JG34B1",
					"3601JG3401",
					"3601JG3451",
					"3601JG3501",
					"3601JG3601",
					"3601JG33B1",
					"3601JG3351"
			},
			Category.ANGLE_SC,
			new FeatureType[]{FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
					FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION, FeatureType.RESET
			},
			new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
					InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS, InfoType.NUMBER_OF_DROP_CONTROL_ACTIVATIONS
			},
			false),
	/**
	 * J6 model with the same features as GWS_18V_10_SC.
	 */
	GWS_18V_10_PSC("GWS 18V-10 PSC Professional",
			new String[]{"16072335J6"},
			new String[]{"3601JG3F01",
			},
			Category.ANGLE_SC,
			new FeatureType[]{FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
					FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION, FeatureType.RESET
			},
			new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
					InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS, InfoType.NUMBER_OF_DROP_CONTROL_ACTIVATIONS
			},
			false),
	/**
	 * J6 model with isRnaTool true.
	 */
	GWS_18V_45_PSC_BRAKER("GWS18V-45PSC",
			new String[]{"16072335J6"},
			new String[]{"3601JG3D11",
			},
			Category.ANGLE_SC,
			new FeatureType[]{FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
					FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION, FeatureType.RESET
			},
			new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
					InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS, InfoType.NUMBER_OF_DROP_CONTROL_ACTIVATIONS
			},
			true),
	/**
	 * First concrete LB model, with three tool numbers.
	 */
	GWX_18V_10_SC("GWX 18V-10 SC Professional",
			new String[]{"16072335LB"},
			new String[]{"3601GB04B0",
					"3601GB0400",
					"3601GB0450",
			},
			Category.ANGLE_SC,
			new FeatureType[]{FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
					FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION, FeatureType.RESET
			},
			new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
					InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS, InfoType.NUMBER_OF_DROP_CONTROL_ACTIVATIONS
			},
			false),
	/**
	 * Last LB model in declaration order.
	 */
	GWX_18V_10_PSC("GWX 18V-10 PSC Professional",
			new String[]{"16072335LB"},
			new String[]{"3601GB0800",
			},
			Category.ANGLE_SC,
			new FeatureType[]{FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
					FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION, FeatureType.RESET
			},
			new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
					InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS, InfoType.NUMBER_OF_DROP_CONTROL_ACTIVATIONS
			},
			false),


	// BOSCH Floodlights
	GLI_18V_1900_C("GLI 18V-1900 C Professional",
			new String[]{""},
			new String[]{
					""
			},
			Category.FLOODLIGHT,
			new FeatureType[]{FeatureType.STATUS, FeatureType.LOCK, FeatureType.TIMER},
			new InfoType[]{

			},
			false),
	/**
	 * Built with the seven-argument constructor and false, so needsAuthorization and isRnaTool are
	 * false. Its info array is empty, so getInfoTypes returns an empty list.
	 */
	GLI_18V_1200_C("GLI 18V-1200 C Professional",
			new String[]{""},
			new String[]{
					""
			},
			Category.FLOODLIGHT,
			new FeatureType[]{FeatureType.STATUS, FeatureType.LOCK, FeatureType.TIMER},
			new InfoType[]{

			},
			false),
	/**
	 * Same feature set as the other floodlights without RESET.
	 */
	GLI_18V_2200_C("GLI 18V-2200 C Professional",
			new String[]{""},
			new String[]{
					""
			},
			Category.FLOODLIGHT,
			new FeatureType[]{FeatureType.STATUS, FeatureType.LOCK, FeatureType.TIMER},
			new InfoType[]{

			},
			false),
	/**
	 * Passes true, false after the info array, which selects the eight-argument constructor:
	 * needsAuthorization becomes true and isRnaTool false. Unlike the three floodlights above it
	 * also lists RESET.
	 */
	GLI_18V_4000_C("GLI 18V-4000 C Professional",
			new String[]{""},
			new String[]{
					"3601D46800",
					"3601D46850"
			},
			Category.FLOODLIGHT,
			new FeatureType[]{FeatureType.STATUS, FeatureType.LOCK, FeatureType.TIMER, FeatureType.RESET},
			new InfoType[]{

			},
			true,
			false),
	/**
	 * Passes true, true, so both needsAuthorization and isRnaTool are true. Its one tool number is
	 * the only value that separates it from GLI_18V_4000_C in getTypeByBareNumber.
	 */
	GLI_18V_4000_C_RNA("GLI18V-4000C",
			new String[]{""},
			new String[]{
					"3601D46810"
			},
			Category.FLOODLIGHT,
			new FeatureType[]{FeatureType.STATUS, FeatureType.LOCK, FeatureType.TIMER, FeatureType.RESET},
			new InfoType[]{

			},
			true,
			true),
	/**
	 * Eight-argument entry with needsAuthorization true and isRnaTool false.
	 */
	GLI_18V_10000_C("GLI 18V-10000 C Professional",
			new String[]{""},
			new String[]{
					"3601D46900",
					"3601D46950"
			},
			Category.FLOODLIGHT,
			new FeatureType[]{FeatureType.STATUS, FeatureType.LOCK, FeatureType.TIMER, FeatureType.RESET},
			new InfoType[]{

			},
			true,
			false),
	/**
	 * Both flags true through the eight-argument constructor.
	 */
	GLI_18V_10000_C_RNA("GLI18V-10000C",
			new String[]{""},
			new String[]{
					"3601D46910"
			},
			Category.FLOODLIGHT,
			new FeatureType[]{FeatureType.STATUS, FeatureType.LOCK, FeatureType.TIMER, FeatureType.RESET},
			new InfoType[]{

			},
			true,
			true),

	// BOSCH Impacts
	GDR_GDX_18V("GDR / GDX / GDS 18V C", new String[]{"16072335EV"}, new String[]{}, Category.IMPACT,
			new FeatureType[]{FeatureType.SOFT_START, FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
					FeatureType.RESET},
			new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME},
			false),
	/**
	 * Lone true makes isRnaTool true. Every EV entry, group and concrete alike, reports only
	 * TOTAL_MOTOR_RUNTIME as an info item.
	 */
	GDR_18V_1800_C("GDR18V-1800C", new String[]{"16072335EV"}, new String[]{
			"3601JG4110"
	}, Category.IMPACT,
			new FeatureType[]{FeatureType.SOFT_START, FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
					FeatureType.RESET},
			new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME},
			true),
	/**
	 * Three tool numbers. getTypesByEloNumber("16072335EV") lists this second, after
	 * GDR_18V_1800_C, because the group entry GDR_GDX_18V is skipped.
	 */
	GDR_18V_200_C("GDR 18V-200 C Professional", new String[]{"16072335EV"}, new String[]{
			"3601JG41B0", "3601JG4150", "3601JG4100"
	}, Category.IMPACT,
			new FeatureType[]{FeatureType.SOFT_START, FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
					FeatureType.RESET},
			new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME},
			false),
	/**
	 * EV model with isRnaTool true.
	 */
	GDX_18V_1800_C("GDX18V-1800C", new String[]{"16072335EV"}, new String[]{
			"3601JG4210"
	}, Category.IMPACT,
			new FeatureType[]{FeatureType.SOFT_START, FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
					FeatureType.RESET},
			new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME},
			true),
	/**
	 * Holds four tool numbers, the most in this EV block.
	 */
	GDX_18V_200_C("GDX 18V-200 C Professional", new String[]{"16072335EV"}, new String[]{
			"3601JG42B0", "3601JG4250", "3601JG4200", "3601JG42B1"
	}, Category.IMPACT,
			new FeatureType[]{FeatureType.SOFT_START, FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
					FeatureType.RESET},
			new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME},
			false),
	/**
	 * EV model with isRnaTool true.
	 */
	GDS_18V_1800_C("GDS18V-1800C", new String[]{"16072335EV"}, new String[]{
			"3601JG4310"
	}, Category.IMPACT,
			new FeatureType[]{FeatureType.SOFT_START, FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
					FeatureType.RESET},
			new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME},
			true),
	/**
	 * Last EV model. getTypesByEloNumber("16072335EV") returns six constants, ending with this
	 * one.
	 */
	GDS_18V_200_C("GDS 18V-200 C Professional", new String[]{"16072335EV"}, new String[]{
			"3601JG43B0", "3601JG4350", "3601JG4300"
	}, Category.IMPACT,
			new FeatureType[]{FeatureType.SOFT_START, FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
					FeatureType.RESET},
			new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME},
			false),

	/**
	 * Group entry, named in isUnknownTool, that uses the constructor taking an StpCommandType, so
	 * getCommandTypeForNotifications returns MESSAGE_HMI_LOCK instead of null. The booleans after
	 * it give needsAuthorization true and isRnaTool false. Its IMPACT_BARACUS_2 category makes
	 * supportAlertsWithLogData true.
	 */
	GDR_18V_220_1950_C("GDR 18V-220 C Professional / GDR18V-1950C", new String[]{"16072335RJ"}, new String[]{},
			Category.IMPACT_BARACUS_2, new FeatureType[]{
			FeatureType.IMPACT_CONTROL, FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL,
			FeatureType.SOFT_START,
			FeatureType.WORK_LIGHT_BRIGHTNESS_EXTENDED, FeatureType.WORK_LIGHT_DURATION,
			FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION,
			FeatureType.HMI_LOCK, FeatureType.RESET
	}, new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME},
			StpCommandType.MESSAGE_HMI_LOCK, true, false),

	/**
	 * Same constructor and notification command as the RJ group entry, with cut-off and derating
	 * counters added to its info items.
	 */
	GDR_18V_220_C("GDR 18V-220 C Professional", new String[]{"16072335RJ"}, new String[]{
			"3601JL6000",
			"3601JL60B0",
			"3601JL6050",
			"3601JL60E0",
			"3601JL60L0"
	}, Category.IMPACT_BARACUS_2, new FeatureType[]{
			FeatureType.IMPACT_CONTROL, FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL,
			FeatureType.SOFT_START,
			FeatureType.WORK_LIGHT_BRIGHTNESS_EXTENDED, FeatureType.WORK_LIGHT_DURATION,
			FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION,
			FeatureType.HMI_LOCK, FeatureType.RESET
	}, new InfoType[]{
			InfoType.TOTAL_MOTOR_RUNTIME,
			InfoType.NUMBER_OF_CUT_OFF_133, InfoType.NUMBER_OF_CUT_OFF_134,
			InfoType.NUMBER_OF_DERATING_137, InfoType.NUMBER_OF_DERATING_138
	},
			StpCommandType.MESSAGE_HMI_LOCK, true, false),
	/**
	 * Passes true, true after the command type, so both needsAuthorization and isRnaTool are true.
	 */
	GDR_18V_1950_C("GDR18V-1950C", new String[]{"16072335RJ"}, new String[]{
			"3601JL6010"
	}, Category.IMPACT_BARACUS_2, new FeatureType[]{
			FeatureType.IMPACT_CONTROL, FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL,
			FeatureType.SOFT_START,
			FeatureType.WORK_LIGHT_BRIGHTNESS_EXTENDED, FeatureType.WORK_LIGHT_DURATION,
			FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION,
			FeatureType.HMI_LOCK, FeatureType.RESET
	}, new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME,
			InfoType.NUMBER_OF_CUT_OFF_133, InfoType.NUMBER_OF_CUT_OFF_134,
			InfoType.NUMBER_OF_DERATING_137, InfoType.NUMBER_OF_DERATING_138
	},
			StpCommandType.MESSAGE_HMI_LOCK,
			true,
			true

	),


	// BOSCH Chargers
	GAL_18V_160_C_PRO("GAL 18V-160 C Professional", new String[]{"1607503702", "1607503707", "1607503705"},
			new String[]{"2607226317", "2607226321", "2607226319", "2607226331", "2607226333", "2607226337",
					"2607226339", "2607226323", "2607226329", "2607226327", "2607226335", "2607226341"},
			Category.CHARGER,
			new FeatureType[]{
					FeatureType.CHARGING_MODE, FeatureType.DEFAULT_CHARGING_MODE, FeatureType.CHARGING_STATUS,
					FeatureType.CHARGING_COMPLETE_TONE, FeatureType.IDENTIFY_TOOL, FeatureType.RESET
			},
			new InfoType[]{},
			false),
	/**
	 * 1607503705 also appears in GAL_18V_160_C_PRO, and neither constant is named in
	 * isUnknownTool. getTypeByEloNumber therefore returns GAL_18V_160_C_PRO, which is declared
	 * first, while getTypesByEloNumber returns both because their names differ. The trailing comma
	 * after its tool number adds no element.
	 */
	GAL_18V_160_C("GAL18V-160C", new String[]{"1607503705"}, new String[]{"2607226325",},
			Category.CHARGER,
			new FeatureType[]{FeatureType.CHARGING_MODE, FeatureType.CHARGING_STATUS, FeatureType.DEFAULT_CHARGING_MODE,
					FeatureType.CHARGING_COMPLETE_TONE, FeatureType.IDENTIFY_TOOL, FeatureType.RESET},
			new InfoType[]{},
			true),
	/**
	 * Charger with no tool numbers and no info items, so getInfoTypes returns an empty list and
	 * getTypeByBareNumber never returns it.
	 */
	GAL_12V_80_C("GAL 12V-80 C Professional", new String[]{""}, new String[]{},
			Category.CHARGER,
			new FeatureType[]{FeatureType.CHARGING_MODE, FeatureType.DEFAULT_CHARGING_MODE, FeatureType.CHARGING_STATUS,
					FeatureType.CHARGING_COMPLETE_TONE, FeatureType.IDENTIFY_TOOL, FeatureType.RESET},
			new InfoType[]{},
			false),

	// BOSCH Routers
	GKF_12V_8_C_PRO("GKF 12V-8 C Professional", new String[]{}, new String[]{}, Category.ROUTER,
			new FeatureType[]{FeatureType.SOFT_START, FeatureType.RESET},
			new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME},
			false),
	/**
	 * Both number arrays are empty, so no static lookup can return this constant; it is reachable
	 * only by direct reference or through getToolTypeFromOrdinal.
	 */
	GKF_12V_8_C("GKF 12V-8 C", new String[]{}, new String[]{}, Category.ROUTER,
			new FeatureType[]{FeatureType.SOFT_START, FeatureType.RESET},
			new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME},
			false),

	// Angle grinders
	GWS_18V_15_SC("GWS 18V-15 SC Professional", new String[]{"16072335F9"}, new String[]{
			"3601JH61B0",
			"3601JH61B2",
			"3601JH6150",
			"3601JH6102",
			"3601JH6180"
	}, Category.ANGLE_SC, new FeatureType[]{
			FeatureType.POWERTRAIN_COUNT_OF_SPEED_LEVELS,
			FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL, FeatureType.USER_INTERFACE_BRIGHTNESS,
			FeatureType.USER_INTERFACE_DURATION, FeatureType.RESET}, new InfoType[]{
			InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
			InfoType.NUMBER_OF_DROP_CONTROL_ACTIVATIONS,
			InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS},
			true, false),

	/**
	 * Shares the factoryName "GWS 18V-15 SC Professional" with GWS_18V_15_SC but sits under
	 * 16072335LU, so the two never meet in one ELO list. Passing true, false makes
	 * needsAuthorization true and isRnaTool false.
	 */
	GWS_18V_15_SC_SLOW("GWS 18V-15 SC Professional", new String[]{"16072335LU"}, new String[]{
			"3601JH6303"
	}, Category.ANGLE_SC, new FeatureType[]{
			FeatureType.POWERTRAIN_COUNT_OF_SPEED_LEVELS,
			FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL, FeatureType.USER_INTERFACE_BRIGHTNESS,
			FeatureType.USER_INTERFACE_DURATION, FeatureType.RESET}, new InfoType[]{
			InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
			InfoType.NUMBER_OF_DROP_CONTROL_ACTIVATIONS,
			InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS},
			true, false),
	/**
	 * Empty feature array, so hasFeature returns false at its length check for any argument.
	 * Passing false, false through the eight-argument constructor leaves both flags false.
	 */
	GWS_18V_15_C("GWS 18V-15 C Professional", new String[]{"16072335LV"}, new String[]{
			"3601JH6050",
			"3601JH6042",
			"3601JH6002",
			"3601JH60E2"
	}, Category.ANGLE_C, new FeatureType[]{}, new InfoType[]{
			InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
			InfoType.NUMBER_OF_DROP_CONTROL_ACTIVATIONS,
			InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS},
			false, false
	),
	/**
	 * Passes false, true: needsAuthorization stays false and isRnaTool becomes true, because the
	 * eight-argument constructor takes needsAuthorization first.
	 */
	GWS_18V_13_C("GWS18V-13C", new String[]{"16072335LW"}, new String[]{
			"3601JH6213"
	}, Category.ANGLE_C, new FeatureType[]{}, new InfoType[]{
			InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
			InfoType.NUMBER_OF_DROP_CONTROL_ACTIVATIONS,
			InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS},
			false, true

	),
	/**
	 * Its LD ELO appears only here, so both ELO lookups give this constant alone.
	 */
	GWX_18V_15_SC("GWX 18V-15 SC Professional", new String[]{"16072335LD"}, new String[]{
			"3601JH6502",
			"3601JH65B2"
	}, Category.ANGLE_SC, new FeatureType[]{
			FeatureType.POWERTRAIN_COUNT_OF_SPEED_LEVELS,
			FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL, FeatureType.USER_INTERFACE_BRIGHTNESS,
			FeatureType.USER_INTERFACE_DURATION, FeatureType.RESET}, new InfoType[]{
			InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
			InfoType.NUMBER_OF_DROP_CONTROL_ACTIVATIONS,
			InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS},
			true, false),

	/**
	 * Empty feature array, written across several lines, behaves the same as new FeatureType[]{}
	 * for hasFeature and getFeatureTypes.
	 */
	GWX_18V_15_C("GWX 18V-15 C Professional", new String[]{"16072335LZ"}, new String[]{
			"3601JH6402"
	}, Category.ANGLE_C, new FeatureType[]{

	}, new InfoType[]{
			InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
			InfoType.NUMBER_OF_DROP_CONTROL_ACTIVATIONS,
			InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS},
			false, false),
	/**
	 * Feature array is empty; false, true gives isRnaTool true.
	 */
	GWX_18V_13_C("GWX18V-13C", new String[]{"16072335MY"}, new String[]{
			"3601JH6613"
	}, Category.ANGLE_C, new FeatureType[]{}, new InfoType[]{
			InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
			InfoType.NUMBER_OF_DROP_CONTROL_ACTIVATIONS,
			InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS},
			false, true),

	// Circular saws
	GKS_18V_GC_C("GKS 18V GC / C", new String[]{"16072335G6"}, new String[]{}, Category.CIRCULAR_SAW_C,
			new FeatureType[]{FeatureType.POWERTRAIN_COUNT_OF_SPEED_LEVELS,
					FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL, FeatureType.USER_INTERFACE_BRIGHTNESS,
					FeatureType.USER_INTERFACE_DURATION, FeatureType.RESET
			},
			new InfoType[]{InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS},
			false),
	/**
	 * Shares 16072335G6 with the GC saws but has category CIRCULAR_SAW_C and no features.
	 * getTypesByEloNumber("16072335G6") returns this, GKS_18V_25_C, GKS_18V_68_GC and
	 * GKS_18V_25_GC, so callers can receive more than one category for one ELO.
	 */
	GKS_18V_68_C("GKS 18V-68 C Professional", new String[]{"16072335G6"}, new String[]{
			"3601FB5000",
			"3601FB50B0",
			"3601FB5040",
			"3601FB5050",

	}, Category.CIRCULAR_SAW_C,
			new FeatureType[]{},
			new InfoType[]{InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS},
			false, false),
	/**
	 * Passes false, true, so isRnaTool is true while needsAuthorization is false.
	 */
	GKS_18V_25_C("GKS18V-25C", new String[]{"16072335G6"}, new String[]{
			"3601FB5010"
	}, Category.CIRCULAR_SAW_C, new FeatureType[]{

	},
			new InfoType[]{InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS},
			false, true),

	/**
	 * GC model with eight tool numbers and needsAuthorization true.
	 */
	GKS_18V_68_GC("GKS 18V-68 GC Professional", new String[]{"16072335G6"},
			new String[]{"3601FB5100",
					"3601FB5101",
					"3601FB51B0",
					"3601FB51B1",
					"3601FB5140",
					"3601FB5150",
					"3601FB51E0",
					"3601FB5180"
			}, Category.CIRCULAR_SAW_GC,
			new FeatureType[]{
					FeatureType.POWERTRAIN_COUNT_OF_SPEED_LEVELS,
					FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL,
					FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION,
					FeatureType.RESET
			},
			new InfoType[]{
					InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS
			},
			true, false),
	/**
	 * Both flags true through the eight-argument constructor.
	 */
	GKS_18V_25_GC("GKS18V-25GC", new String[]{"16072335G6"}, new String[]{
			"3601FB5110"
	}, Category.CIRCULAR_SAW_GC, new FeatureType[]{
			FeatureType.POWERTRAIN_COUNT_OF_SPEED_LEVELS, FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL,
			FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION, FeatureType.RESET
	},
			new InfoType[]{InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS},
			true, true),

	/**
	 * Group entry for 16072335F7, named in isUnknownTool; the lone false goes to isRnaTool.
	 */
	GKS_18V_52_20_GC("GKT 18V-52 GC Professional / GKT18V-20GC", new String[]{"16072335F7"}, new String[]{
			// no known tools yet
	}, Category.CIRCULAR_SAW_GC,
			new FeatureType[]{
					FeatureType.POWERTRAIN_COUNT_OF_SPEED_LEVELS,
					FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL,
					FeatureType.USER_INTERFACE_BRIGHTNESS,
					FeatureType.USER_INTERFACE_DURATION,
					FeatureType.RESET
			},
			new InfoType[]{
					InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS
			},
			false),

	/**
	 * First concrete F7 model, with needsAuthorization true.
	 */
	GKT_18V_52_GC("GKT 18V-52 GC Professional", new String[]{"16072335F7"},
			new String[]{"3601FB4000",
					"3601FB40B0",
					"3601FB4040",
					"3601FB4050",
					"3601FB4080"
			},
			Category.CIRCULAR_SAW_GC,
			new FeatureType[]{
					FeatureType.POWERTRAIN_COUNT_OF_SPEED_LEVELS,
					FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL,
					FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION,
					FeatureType.RESET
			},
			new InfoType[]{
					InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS
			},
			true, false),

	/**
	 * F7 model with both flags true.
	 */
	GKT_18V_20_GC("GKT18V-20GC", new String[]{"16072335F7"}, new String[]{
			"3601FB4010"
	}, Category.CIRCULAR_SAW_GC, new FeatureType[]{
			FeatureType.POWERTRAIN_COUNT_OF_SPEED_LEVELS, FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL,
			FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION, FeatureType.RESET
	},
			new InfoType[]{InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS},
			true, true),


	// BOSCH Rotary-Percussion Cordless Hammer
	GBH_18V_34("GBH 18V-34 CF Professional / GBH18V-34CQ", new String[]{"16072335MG"}, new String[]{
			// No known tools yet
	}, Category.HAMMER, new FeatureType[]{
			FeatureType.FAVORITE_MODE, FeatureType.WORK_LIGHT_BRIGHTNESS,
			FeatureType.WORK_LIGHT_DURATION, FeatureType.USER_INTERFACE_BRIGHTNESS,
			FeatureType.USER_INTERFACE_DURATION, FeatureType.RESET
	}, new InfoType[]{
			InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS
	}, false),

	/**
	 * Group entry for 16072335F5 in isUnknownTool. The trailing comma in its info array adds no
	 * element.
	 */
	GBH_18V_36("GBH 18V-36 C Professional / GBH18V-36C", new String[]{"16072335F5"}, new String[]{
			// No known tools yet
	}, Category.HAMMER, new FeatureType[]{
			FeatureType.FAVORITE_MODE, FeatureType.WORK_LIGHT_BRIGHTNESS,
			FeatureType.WORK_LIGHT_DURATION, FeatureType.USER_INTERFACE_BRIGHTNESS,
			FeatureType.USER_INTERFACE_DURATION, FeatureType.RESET
	}, new InfoType[]{
			InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
	}, false),
	/**
	 * Group entry listing both F6 and NB. Its lone false sets isRnaTool false whatever the
	 * constant name says. getTypesByEloNumber("16072335NB") skips it and returns GBH_18V_45_C then
	 * GBH_18V_45_C_RNA.
	 */
	GBH_18V_45_P_45_RNA("GBH 18V-45 C Professional / GBH18V-45C", new String[]{"16072335F6", "16072335NB"}, new String[]{
			// No known tools yet
	}, Category.HAMMER, new FeatureType[]{
			FeatureType.FAVORITE_MODE, FeatureType.WORK_LIGHT_BRIGHTNESS,
			FeatureType.WORK_LIGHT_DURATION, FeatureType.USER_INTERFACE_BRIGHTNESS,
			FeatureType.USER_INTERFACE_DURATION, FeatureType.RESET
	}, new InfoType[]{
			InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
	}, false),


	/**
	 * First concrete MG model; true, false makes needsAuthorization true. Unlike the MG group
	 * entry, its info items include restart-protection and drop-control counters.
	 */
	GBH_18V_34_CF("GBH 18V-34 CF Professional",
			new String[]{"16072335MG"},
			new String[]{"3611J14000", "3611J14080", "3611J14050"},
			Category.HAMMER,
			new FeatureType[]{FeatureType.FAVORITE_MODE, FeatureType.WORK_LIGHT_BRIGHTNESS,
					FeatureType.WORK_LIGHT_DURATION, FeatureType.USER_INTERFACE_BRIGHTNESS,
					FeatureType.USER_INTERFACE_DURATION, FeatureType.RESET
			},
			new InfoType[]{
					InfoType.TOTAL_MOTOR_RUNTIME,
					InfoType.NUMBER_OF_ERC_ACTIVATIONS,
					InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS,
					InfoType.NUMBER_OF_DROP_CONTROL_ACTIVATIONS
			},
			true, false),

	/**
	 * MG model with both flags true.
	 */
	GBH_18V_34_CQ("GBH18V-34CQ", new String[]{"16072335MG"}, new String[]{
			"3611J14010"
	}, Category.HAMMER,
			new FeatureType[]{
					FeatureType.FAVORITE_MODE, FeatureType.WORK_LIGHT_BRIGHTNESS,
					FeatureType.WORK_LIGHT_DURATION, FeatureType.USER_INTERFACE_BRIGHTNESS,
					FeatureType.USER_INTERFACE_DURATION, FeatureType.RESET},
			new InfoType[]{
					InfoType.TOTAL_MOTOR_RUNTIME,
					InfoType.NUMBER_OF_ERC_ACTIVATIONS,
					InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS,
					InfoType.NUMBER_OF_DROP_CONTROL_ACTIVATIONS
			},
			true,
			true
	),

	/**
	 * First concrete F5 model, with needsAuthorization true.
	 */
	GBH_18V_36_C("GBH 18V-36 C Professional",
			new String[]{"16072335F5"},
			new String[]{"3611J15000", "3611J15080", "3611J15050"},
			Category.HAMMER,
			new FeatureType[]{FeatureType.FAVORITE_MODE, FeatureType.WORK_LIGHT_BRIGHTNESS,
					FeatureType.WORK_LIGHT_DURATION, FeatureType.USER_INTERFACE_BRIGHTNESS,
					FeatureType.USER_INTERFACE_DURATION, FeatureType.RESET},
			new InfoType[]{
					InfoType.TOTAL_MOTOR_RUNTIME,
					InfoType.NUMBER_OF_ERC_ACTIVATIONS,
					InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS,
					InfoType.NUMBER_OF_DROP_CONTROL_ACTIVATIONS
			},
			true, false),

	/**
	 * F5 model with both flags true.
	 */
	GBH_18V_36_C_RNA("GBH18V-36C",
			new String[]{"16072335F5"},
			new String[]{"3611J15010"
			}, Category.HAMMER, new FeatureType[]{
			FeatureType.FAVORITE_MODE, FeatureType.WORK_LIGHT_BRIGHTNESS,
			FeatureType.WORK_LIGHT_DURATION, FeatureType.USER_INTERFACE_BRIGHTNESS,
			FeatureType.USER_INTERFACE_DURATION, FeatureType.RESET
	}, new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
			InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS, InfoType.NUMBER_OF_DROP_CONTROL_ACTIVATIONS
	}, true, true),

	/**
	 * Lists both F6 and NB, so it appears in the results for either ELO. Its info items omit
	 * drop-control activations, unlike GBH_18V_34_CF and GBH_18V_36_C.
	 */
	GBH_18V_45_C("GBH 18V-45 C Professional",
			new String[]{"16072335F6", "16072335NB"},
			new String[]{"3611J13000", "3611J130B0", "3611J13050",
					"3611J13150", "3611J13120", "3611J13180", "3611J13080"},
			Category.HAMMER,
			new FeatureType[]{FeatureType.FAVORITE_MODE, FeatureType.WORK_LIGHT_BRIGHTNESS,
					FeatureType.WORK_LIGHT_DURATION, FeatureType.USER_INTERFACE_BRIGHTNESS,
					FeatureType.USER_INTERFACE_DURATION, FeatureType.RESET
			},
			new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
					InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS
			},
			true, false),
	/**
	 * Same two ELOs as GBH_18V_45_C, with both flags true.
	 */
	GBH_18V_45_C_RNA("GBH18V-45C",
			new String[]{"16072335F6", "16072335NB"}, new String[]{
			"3611J13010", "3611J13110"
	}, Category.HAMMER, new FeatureType[]{
			FeatureType.FAVORITE_MODE, FeatureType.WORK_LIGHT_BRIGHTNESS,
			FeatureType.WORK_LIGHT_DURATION, FeatureType.USER_INTERFACE_BRIGHTNESS,
			FeatureType.USER_INTERFACE_DURATION, FeatureType.RESET
	}, new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
			InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS
	}, true, true),
	/**
	 * Group entry for 16072335FM in isUnknownTool; category CIRCULAR_SAW_GC, with
	 * needsAuthorization true.
	 */
	GCM_18V_305_12("GCM 18V", new String[]{"16072335FM"}, new String[]{
			// No known tools yet
	}, Category.CIRCULAR_SAW_GC, new FeatureType[]{
			FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL,
			FeatureType.WORK_LIGHT_DURATION, FeatureType.USER_INTERFACE_BRIGHTNESS,
			FeatureType.USER_INTERFACE_DURATION, FeatureType.RESET
	}, new InfoType[]{
			InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS
	}, true, false),


	/**
	 * Concrete FM model with five tool numbers.
	 */
	GCM_18V_305_GDC("GCM 18V-305 GDC Professional", new String[]{"16072335FM"}, new String[]{
			"3601M43000",
			"3601M43040",
			"3601M430B0",
			"3601M43080",
			"3601M430K0"
	}, Category.CIRCULAR_SAW_GC, new FeatureType[]
			{
					FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL,
					FeatureType.WORK_LIGHT_DURATION,
					FeatureType.USER_INTERFACE_BRIGHTNESS,
					FeatureType.USER_INTERFACE_DURATION,
					FeatureType.RESET
			},
			new InfoType[]{
					InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS
			}, true, false),

	/**
	 * FM model with both flags true.
	 */
	GCM_18V_12_C_RNA("GCM18V-12GDC", new String[]{"16072335FM"}, new String[]{
			"3601M43010"
	}, Category.CIRCULAR_SAW_GC, new FeatureType[]{
			FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL, FeatureType.WORK_LIGHT_DURATION,
			FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION, FeatureType.RESET
	}, new InfoType[]{
			InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS
	}, true, true),

	/**
	 * No ELO and no tool numbers, so none of the static lookups can return it. Its empty feature
	 * and info arrays make hasFeature false for every argument and getInfoTypes empty.
	 */
	GCM_18V_216_C("GCM 18V-216 C Professional", new String[]{}, new String[]{}, Category.CIRCULAR_SAW_C,
			new FeatureType[]{},
			new InfoType[]{},
			false, false),

	/**
	 * Same situation as GCM_18V_216_C: every array is empty, so only a direct reference or an
	 * ordinal reaches it.
	 */
	GCM_18V_8_C_RNA("GCM18V-8 C", new String[]{}, new String[]{
	}, Category.CIRCULAR_SAW_C, new FeatureType[]{},
			new InfoType[]{},
			false, false),

	// Second generation drills
	GSR_GSB_18V_150_1330_C("GSR/GSB 18V-150 C Professional / GSR/GSB18V-1330C", new String[]{"16072335G8"}, new String[]{
			// No known tools yet
	}, Category.DRILL_SECOND_GEN, new FeatureType[]{
			FeatureType.ORIENTATION_ANGLE_DETECTION_SETTING, FeatureType.WORK_LIGHT_BRIGHTNESS,
			FeatureType.WORK_LIGHT_DURATION,
			FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION, FeatureType.RESET
	}, new InfoType[]{
			InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS
	},
			false),
	/**
	 * First concrete G8 model, with needsAuthorization true; the group entry before it passes a
	 * lone false and so has needsAuthorization false.
	 */
	GSR_18V_150_C("GSR 18V-150 C Professional", new String[]{"16072335G8"}, new String[]{
			"3601JJ5000",
			"3601JJ5080",
			"3601JJ50B0",
			"3601JJ5051"
	}, Category.DRILL_SECOND_GEN, new FeatureType[]{
			FeatureType.ORIENTATION_ANGLE_DETECTION_SETTING, FeatureType.WORK_LIGHT_BRIGHTNESS,
			FeatureType.WORK_LIGHT_DURATION,
			FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION,
			FeatureType.RESET
	}, new InfoType[]{
			InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS
	},
			true, false),
	/**
	 * G8 model with both flags true.
	 */
	GSR_18V_1330_C("GSR18V-1330C", new String[]{"16072335G8"}, new String[]{
			"3601JJ5010"
	}, Category.DRILL_SECOND_GEN,
			new FeatureType[]{
					FeatureType.ORIENTATION_ANGLE_DETECTION_SETTING, FeatureType.WORK_LIGHT_BRIGHTNESS,
					FeatureType.WORK_LIGHT_DURATION,
					FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION, FeatureType.RESET
			},
			new InfoType[]{
					InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS
			},
			true, true),
	/**
	 * G8 model with five tool numbers.
	 */
	GSB_18V_150_C("GSB 18V-150 C Professional", new String[]{"16072335G8"}, new String[]{
			"3601JJ5100",
			"3601JJ5180",
			"3601JJ51B0",
			"3601JJ51E0",
			"3601JJ5151"
	}, Category.DRILL_SECOND_GEN,
			new FeatureType[]{
					FeatureType.ORIENTATION_ANGLE_DETECTION_SETTING, FeatureType.WORK_LIGHT_BRIGHTNESS,
					FeatureType.WORK_LIGHT_DURATION,
					FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION,
					FeatureType.RESET
			},
			new InfoType[]{
					InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS
			},
			true, false),
	/**
	 * Last G8 model, with both flags true.
	 */
	GSB_18V_1330_C("GSB18V-1330C", new String[]{"16072335G8"}, new String[]{
			"3601JJ5110"
	}, Category.DRILL_SECOND_GEN,
			new FeatureType[]{
					FeatureType.ORIENTATION_ANGLE_DETECTION_SETTING, FeatureType.WORK_LIGHT_BRIGHTNESS,
					FeatureType.WORK_LIGHT_DURATION,
					FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION, FeatureType.RESET
			},
			new InfoType[]{
					InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS
			},
			true, true),

	// BOSCH Impacts
	GDR_GDX_GDS_210_1860_C("GDR/GDX/GDS 18V-210 C Professional / GDR/GDX/GDS18V-1860C",
			new String[]{"16072335MK"}, new String[]{},
			Category.IMPACT_BARACUS_PLUS, new FeatureType[]{FeatureType.IMPACT_CONTROL,
			FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL,
			FeatureType.SOFT_START, FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
			FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION,
			FeatureType.RESET
	},
			new InfoType[]{
					InfoType.TOTAL_MOTOR_RUNTIME
			},
			true, false),
	/**
	 * First concrete MK model. Category IMPACT_BARACUS_PLUS is not among the categories tested in
	 * supportAlertsWithLogData, so that method returns false here, unlike the IMPACT_BARACUS_2
	 * entries.
	 */
	GDR_18V_210_C("GDR 18V-210 C Professional", new String[]{"16072335MK"}, new String[]{
			"3601JJ0100",
			"3601JJ01B0",
			"3601JJ0150"
	}, Category.IMPACT_BARACUS_PLUS,
			new FeatureType[]{
					FeatureType.IMPACT_CONTROL, FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL,
					FeatureType.SOFT_START,
					FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
					FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION,
					FeatureType.RESET
			},
			new InfoType[]{
					InfoType.TOTAL_MOTOR_RUNTIME
			},
			true, false),
	/**
	 * MK model with both flags true.
	 */
	GDR_18V_1860_C("GDR18V-1860C", new String[]{"16072335MK"}, new String[]{
			"3601JJ0110"
	}, Category.IMPACT_BARACUS_PLUS,
			new FeatureType[]{FeatureType.IMPACT_CONTROL, FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL,
					FeatureType.SOFT_START,
					FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
					FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION,
					FeatureType.RESET},
			new InfoType[]{
					InfoType.TOTAL_MOTOR_RUNTIME
			},
			true, true),
	/**
	 * MK model with three tool numbers.
	 */
	GDX_18V_210_C("GDX 18V-210 C Professional", new String[]{"16072335MK"}, new String[]{
			"3601JJ0200",
			"3601JJ02B0",
			"3601JJ0250"
	}, Category.IMPACT_BARACUS_PLUS,
			new FeatureType[]{FeatureType.IMPACT_CONTROL, FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL,
					FeatureType.SOFT_START,
					FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
					FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION,
					FeatureType.RESET},
			new InfoType[]{
					InfoType.TOTAL_MOTOR_RUNTIME
			},
			true, false),
	/**
	 * MK model with both flags true.
	 */
	GDX_18V_1860_C("GDX18V-1860C", new String[]{"16072335MK"}, new String[]{
			"3601JJ0210"
	}, Category.IMPACT_BARACUS_PLUS,
			new FeatureType[]{FeatureType.IMPACT_CONTROL, FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL,
					FeatureType.SOFT_START,
					FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
					FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION,
					FeatureType.RESET},
			new InfoType[]{
					InfoType.TOTAL_MOTOR_RUNTIME
			},
			true, true),
	/**
	 * MK model with three tool numbers.
	 */
	GDS_18V_210_C("GDS 18V-210 C Professional", new String[]{"16072335MK"}, new String[]{
			"3601JJ0300",
			"3601JJ03B0",
			"3601JJ0350"
	}, Category.IMPACT_BARACUS_PLUS,
			new FeatureType[]{FeatureType.IMPACT_CONTROL, FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL,
					FeatureType.SOFT_START,
					FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
					FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION,
					FeatureType.RESET},
			new InfoType[]{
					InfoType.TOTAL_MOTOR_RUNTIME
			},
			true, false),
	/**
	 * Last MK model. getTypesByEloNumber("16072335MK") returns the six concrete MK constants in
	 * declaration order.
	 */
	GDS_18V_1860_C("GDS18V-1860C", new String[]{"16072335MK"}, new String[]{
			"3601JJ0310"
	}, Category.IMPACT_BARACUS_PLUS,
			new FeatureType[]{FeatureType.IMPACT_CONTROL, FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL,
					FeatureType.SOFT_START,
					FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
					FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION,
					FeatureType.RESET},
			new InfoType[]{
					InfoType.TOTAL_MOTOR_RUNTIME
			},
			true, true),

	/**
	 * Group entry for 16072335LG in isUnknownTool. Because getTypeByEloNumber does not skip group
	 * entries and this is the first LG entry, it is what that lookup returns for LG.
	 */
	GDS_1000_1050_740_770_C_PC_HC("GDS 18V-1000 C/1050 HC/1600 HC Professional / GDS18V-740C/770C/1180C",
			new String[]{"16072335LG"}, new String[]{
			// No known tools yet
	}, Category.IMPACT_HULK, new FeatureType[]{
			FeatureType.IMPACT_CONTROL, FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL,
			FeatureType.SOFT_START,
			FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
			FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION,
			FeatureType.RESET
	}, new InfoType[]{
			InfoType.TOTAL_MOTOR_RUNTIME
	}, true, false),
	/**
	 * First concrete LG model with IMPACT_HULK category. getTypesByEloNumber("16072335LG") returns
	 * it together with GDS_18V_1050_HC, GDS_18V_740_C, GDS_18V_770_C, GDS_18V_1600_HC and
	 * GDS_18V_1180_C, mixing HULK and OPTIMUS categories, so supportAlertsWithLogData differs
	 * within one result.
	 */
	GDS_18V_1000_C("GDS 18V-1000 C Professional", new String[]{"16072335LG"}, new String[]{
			"3601JJ8000",
			"3601JJ80B0"
	}, Category.IMPACT_HULK, new FeatureType[]{
			FeatureType.IMPACT_CONTROL, FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL,
			FeatureType.SOFT_START,
			FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
			FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION,
			FeatureType.RESET
	}, new InfoType[]{
			InfoType.TOTAL_MOTOR_RUNTIME
	}, true, false),
	/**
	 * Both number arrays are empty, so no static lookup returns this constant.
	 */
	GDS_18V_1000_PC("GDS 18V-1000 PC Professional", new String[]{}, new String[]{
			/* No known tools yet */
	}, Category.IMPACT_HULK, new FeatureType[]{
			FeatureType.IMPACT_CONTROL, FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL,
			FeatureType.SOFT_START,
			FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
			FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION,
			FeatureType.RESET}, new InfoType[]{
			InfoType.TOTAL_MOTOR_RUNTIME
	}, true, false),
	/**
	 * LG model with three tool numbers and needsAuthorization true.
	 */
	GDS_18V_1050_HC("GDS 18V-1050 HC Professional", new String[]{"16072335LG"}, new String[]{
			"3601JJ8200",
			"3601JJ82B0",
			"3601JJ8250"
	}, Category.IMPACT_HULK, new FeatureType[]{
			FeatureType.IMPACT_CONTROL, FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL,
			FeatureType.SOFT_START,
			FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
			FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION,
			FeatureType.RESET
	}, new InfoType[]{
			InfoType.TOTAL_MOTOR_RUNTIME
	}, true, false),
	/**
	 * LG model with both flags true.
	 */
	GDS_18V_740_C("GDS18V-740C", new String[]{"16072335LG"}, new String[]{
			"3601JJ8010"
	}, Category.IMPACT_HULK, new FeatureType[]{
			FeatureType.IMPACT_CONTROL, FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL,
			FeatureType.SOFT_START,
			FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
			FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION,
			FeatureType.RESET
	}, new InfoType[]{
			InfoType.TOTAL_MOTOR_RUNTIME
	}, true, true),
	/**
	 * No ELO and no tool numbers, so it is unreachable through the lookups despite having both
	 * flags true.
	 */
	GDS_18V_740_PC("GDS18V-740PC", new String[]{}, new String[]{
			/* No known tools yet */
	}, Category.IMPACT_HULK, new FeatureType[]{
			FeatureType.IMPACT_CONTROL, FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL,
			FeatureType.SOFT_START,
			FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
			FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION,
			FeatureType.RESET
	}, new InfoType[]{
			InfoType.TOTAL_MOTOR_RUNTIME
	}, true, true),
	/**
	 * Last IMPACT_HULK model under LG.
	 */
	GDS_18V_770_C("GDS18V-770C", new String[]{"16072335LG"}, new String[]{
			"3601JJ8210"
	}, Category.IMPACT_HULK, new FeatureType[]{
			FeatureType.IMPACT_CONTROL, FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL,
			FeatureType.SOFT_START,
			FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
			FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION,
			FeatureType.RESET
	}, new InfoType[]{
			InfoType.TOTAL_MOTOR_RUNTIME
	}, true, true),

	// Rivet guns
	GRG_18V_16_3600_C_ELO("GRG 18V-16 C Professional / GRG18V-3600C", new String[]{"1619PB6096"}, new String[]{
			// No known tools yet
	}, Category.RIVET_GUN, new FeatureType[]{
			FeatureType.POWER_MODE, FeatureType.SERVICE_REMINDER,
			FeatureType.WORK_LIGHT_DURATION, FeatureType.USER_INTERFACE_BRIGHTNESS,
			FeatureType.USER_INTERFACE_DURATION, FeatureType.RESET
	}, new InfoType[]{
			InfoType.TOTAL_MOTOR_RUNTIME,
			InfoType.NUMBER_OF_RIVET_CYCLE_DONE
	}, true, false),

	/**
	 * First concrete rivet gun. Both rivet entries report NUMBER_OF_RIVET_CYCLE_DONE among their
	 * info items.
	 */
	GRG_18V_16_C("GRG 18V-16 C Professional",
			new String[]{"1619PB6096"},
			new String[]{ "3601JK5000",
					"3601JK5050",
					"3601JK50E0",
					"3601JK5080"
			},
			Category.RIVET_GUN,
			new FeatureType[]{FeatureType.POWER_MODE, FeatureType.SERVICE_REMINDER,
					FeatureType.WORK_LIGHT_DURATION, FeatureType.USER_INTERFACE_BRIGHTNESS,
					FeatureType.USER_INTERFACE_DURATION, FeatureType.RESET
			},
			new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME,
					InfoType.NUMBER_OF_RIVET_CYCLE_DONE
			},
			true, false),

	/**
	 * Rivet gun with both flags true.
	 */
	GRG_18V_3600_C("GRG18V-3600C", new String[]{"1619PB6096"}, new String[]{
			"3601JK5010"
	}, Category.RIVET_GUN,
			new FeatureType[]{
					FeatureType.POWER_MODE, FeatureType.SERVICE_REMINDER,
					FeatureType.WORK_LIGHT_DURATION, FeatureType.USER_INTERFACE_BRIGHTNESS,
					FeatureType.USER_INTERFACE_DURATION, FeatureType.RESET
			},
			new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME,
					InfoType.NUMBER_OF_RIVET_CYCLE_DONE
			},
			true, true),

	// BOSCH Rotary hammers GBH 187-LI / GBH 18V-24 C
	GBH_187_LI_24_C("GBH 18V-24 C Professional / GBH 187-LI Professional / GBH18V-24CN",
			new String[]{"1600A024XX"},
			new String[]{}, Category.HAMMER,
			new FeatureType[]{
					FeatureType.POWER_MODE,
					FeatureType.FAVORITE_ELECTRONIC_PRECISION_CONTROL, FeatureType.RESET
			},
			new InfoType[]{
					InfoType.TOTAL_MOTOR_RUNTIME,
					InfoType.NUMBER_OF_ERC_ACTIVATIONS
			},
			true, false),
	/**
	 * Shares the factoryName "GBH 187-LI Professional" with GBH_187_LI_ONE_CHUCK under a different
	 * ELO, so de-duplication by name never merges them. The trailing comma in the tool array adds
	 * nothing.
	 */
	GBH_187_LI("GBH 187-LI Professional", new String[]{"1600A024XX"}, new String[]{
			"3611J23080",
			"3611J23081",
			"3611J23020",
	},
			Category.HAMMER,
			new FeatureType[]{
					FeatureType.POWER_MODE, FeatureType.FAVORITE_ELECTRONIC_PRECISION_CONTROL,
					FeatureType.RESET},
			new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS
			},
			true,
			false),
	/**
	 * Second concrete model under 1600A024XX, with four tool numbers.
	 */
	GBH_18V_24_C("GBH 18V-24 C Professional",
			new String[]{"1600A024XX"},
			new String[]{
					"3611J23000",
					"3611J23050",
					"3611J230B0",
					"3611J23040"
			}, Category.HAMMER, new FeatureType[]{
			FeatureType.POWER_MODE, FeatureType.FAVORITE_ELECTRONIC_PRECISION_CONTROL,
			FeatureType.RESET
			}, new InfoType[]{
			InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS

	}, true, false),
	/**
	 * Model under 1600A024XX with both flags true.
	 */
	GBH_18V_24_C_RNA("GBH18V-24CN", new String[]{"1600A024XX"}, new String[]{
			"3611J23010"
	},
			Category.HAMMER,
			new FeatureType[]{
					FeatureType.POWER_MODE, FeatureType.FAVORITE_ELECTRONIC_PRECISION_CONTROL,
					FeatureType.RESET},
			new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS},
			true,
			true),
	/**
	 * Only entry under 1600A02F1A, so both ELO lookups for that value return this constant.
	 */
	GBH_187_LI_ONE_CHUCK("GBH 187-LI Professional", new String[]{"1600A02F1A"}, new String[]{
			"3611J23180",
			"3611J23181",
			"3611J23120",
			"3611J23121",
			"3611J231E0"
	},
			Category.HAMMER,
			new FeatureType[]{
					FeatureType.POWER_MODE, FeatureType.FAVORITE_ELECTRONIC_PRECISION_CONTROL,
					FeatureType.RESET},
			new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS},
			true,
			false),

	// BOSCH Impact Wrenches
	GDS_18V_550_750_C("GDS 18V-750 C Professional / GDS18V-550C", new String[]{}, new String[]{}, Category.IMPACT_WRENCH_FALCON,
			new FeatureType[]{FeatureType.IMPACT_CONTROL, FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL,
					FeatureType.SOFT_START,
					FeatureType.WORK_LIGHT_BRIGHTNESS_EXTENDED, FeatureType.WORK_LIGHT_DURATION,
					FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION,
					FeatureType.HMI_LOCK, FeatureType.FREE_SOCKET_MODE, FeatureType.RESET},
			new InfoType[]{
					InfoType.TOTAL_MOTOR_RUNTIME
			},
			StpCommandType.MESSAGE_HMI_LOCK, true, false),
	/**
	 * Empty ELO and tool arrays keep it out of every lookup. It uses the StpCommandType
	 * constructor with MESSAGE_HMI_LOCK, and its IMPACT_WRENCH_FALCON category makes
	 * supportAlertsWithLogData true.
	 */
	GDS_18V_750_C("GDS 18V-750 C Professional", new String[]{}, new String[]{

	}, Category.IMPACT_WRENCH_FALCON,
			new FeatureType[]{FeatureType.IMPACT_CONTROL, FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL,
					FeatureType.SOFT_START,
					FeatureType.WORK_LIGHT_BRIGHTNESS_EXTENDED, FeatureType.WORK_LIGHT_DURATION,
					FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION,
					FeatureType.HMI_LOCK, FeatureType.FREE_SOCKET_MODE, FeatureType.RESET},
			new InfoType[]{
					InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_CUT_OFF_133, InfoType.NUMBER_OF_CUT_OFF_134,
					InfoType.NUMBER_OF_DERATING_137, InfoType.NUMBER_OF_DERATING_138
			},
			StpCommandType.MESSAGE_HMI_LOCK, true, false),
	/**
	 * Same notification command and category as GDS_18V_750_C, with both flags true.
	 */
	GDS_18V_550_C("GDS18V-550C", new String[]{}, new String[]{
	}, Category.IMPACT_WRENCH_FALCON,
			new FeatureType[]{FeatureType.IMPACT_CONTROL, FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL,
					FeatureType.SOFT_START,
					FeatureType.WORK_LIGHT_BRIGHTNESS_EXTENDED, FeatureType.WORK_LIGHT_DURATION,
					FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION,
					FeatureType.HMI_LOCK, FeatureType.FREE_SOCKET_MODE, FeatureType.RESET},
			new InfoType[]{
					InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_CUT_OFF_133, InfoType.NUMBER_OF_CUT_OFF_134,
					InfoType.NUMBER_OF_DERATING_137, InfoType.NUMBER_OF_DERATING_138
			},
			StpCommandType.MESSAGE_HMI_LOCK, true, true),

	// BOSCH Rotary hammers GBH 18V-28 DC
	GBH_18V_28_DC_ELO("GBH 18V-28 DC Professional / GBH18V-28DC", new String[]{"16072335JA"}, new String[]{
			// No known tools yet
	}, Category.HAMMER, new FeatureType[]{}, new InfoType[]{
			InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
			InfoType.NUMBER_OF_DROP_CONTROL_ACTIVATIONS
	}, false, false),
	/**
	 * First concrete JA model. Its empty feature array makes hasFeature false at the length check.
	 */
	GBH_18V_28_DC("GBH 18V-28 DC Professional", new String[]{"16072335JA"}, new String[]{
			"3611J19000", "3611J19050"
	}, Category.HAMMER, new FeatureType[]{}, new InfoType[]{
			InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
			InfoType.NUMBER_OF_DROP_CONTROL_ACTIVATIONS
	}, false, false),
	/**
	 * Its factoryName equals that of GBH_18V_28_DC, which is declared just before it under the
	 * same ELO. getTypesByEloNumber("16072335JA") therefore drops this constant and returns
	 * GBH_18V_28_DC then GBH_18V_28_DC_RNA, while getTypesWithEloNumber returns all three concrete
	 * JA entries.
	 */
	GBH_18V_28_DC_SAO("GBH 18V-28 DC Professional", new String[]{"16072335JA"}, new String[]{
			"3611J19040"
	}, Category.HAMMER, new FeatureType[]{}, new InfoType[]{
			InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
			InfoType.NUMBER_OF_DROP_CONTROL_ACTIVATIONS
	}, false, false),
	/**
	 * JA model with isRnaTool true and needsAuthorization false.
	 */
	GBH_18V_28_DC_RNA("GBH18V-28DC", new String[]{"16072335JA"}, new String[]{
			"3611J19010"
	}, Category.HAMMER, new FeatureType[]{}, new InfoType[]{
			InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
			InfoType.NUMBER_OF_DROP_CONTROL_ACTIVATIONS
	}, false, true),

	/**
	 * The only entry under 16072335ND and the only one that lists LASER_CONTROL_SETTINGS.
	 */
	GCM_18V_216_DC("GCM 18V-216 DC Professional", new String[]{"16072335ND"}, new String[]{
			"3601M47000",
			"3601M47040",
			"3601M470B0"
	}, Category.CIRCULAR_SAW_GC, new FeatureType[]{
			FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL, FeatureType.WORK_LIGHT_DURATION,
			FeatureType.LASER_CONTROL_SETTINGS, FeatureType.USER_INTERFACE_BRIGHTNESS,
			FeatureType.USER_INTERFACE_DURATION, FeatureType.RESET
	}, new InfoType[]{
			InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS
	}, true, false),

	/**
	 * Group entry for 16072335N1 in isUnknownTool, with category IMPACT_THOR.
	 */
	GDS_450_330_C_PC_HC("GDS18V-450 (H)PC Professional / GDS18V-330(P)C", new String[]{"16072335N1"}, new String[]{
			// No known tools yet
	}, Category.IMPACT_THOR, new FeatureType[]{
			FeatureType.IMPACT_CONTROL, FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL,
			FeatureType.SOFT_START,
			FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
			FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION,
			FeatureType.RESET
	}, new InfoType[]{
			InfoType.TOTAL_MOTOR_RUNTIME
	}, true, false),
	/**
	 * First concrete N1 model, with three tool numbers.
	 */
	GDS_450_HC("GDS18V-450 HC Professional", new String[]{"16072335N1"}, new String[]{
			"3601JK4000",
			"3601JK40B0",
			"3601JK4050"
	}, Category.IMPACT_THOR, new FeatureType[]{
			FeatureType.IMPACT_CONTROL, FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL,
			FeatureType.SOFT_START,
			FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
			FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION,
			FeatureType.RESET
	}, new InfoType[]{
			InfoType.TOTAL_MOTOR_RUNTIME
	}, true, false),
	/**
	 * N1 model with both flags true.
	 */
	GDS_330_C_RNA("GDS18V-330C", new String[]{"16072335N1"}, new String[]{
			"3601JK4010"
	}, Category.IMPACT_THOR, new FeatureType[]{
			FeatureType.IMPACT_CONTROL, FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL,
			FeatureType.SOFT_START,
			FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
			FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION,
			FeatureType.RESET
	}, new InfoType[]{
			InfoType.TOTAL_MOTOR_RUNTIME
	}, true, true),
	/**
	 * N1 model with needsAuthorization true.
	 */
	GDS_450_PC("GDS18V-450 PC Professional", new String[]{"16072335N1"}, new String[]{
			"3601JK4100"
	}, Category.IMPACT_THOR, new FeatureType[]{
			FeatureType.IMPACT_CONTROL, FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL,
			FeatureType.SOFT_START,
			FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
			FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION,
			FeatureType.RESET
	}, new InfoType[]{
			InfoType.TOTAL_MOTOR_RUNTIME
	}, true, false),
	/**
	 * Last N1 model, with both flags true.
	 */
	GDS_330_PC_RNA("GDS18V-330PC", new String[]{"16072335N1"}, new String[]{
			"3601JK4110"
	}, Category.IMPACT_THOR, new FeatureType[]{
			FeatureType.IMPACT_CONTROL, FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL,
			FeatureType.SOFT_START,
			FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
			FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION,
			FeatureType.RESET
	}, new InfoType[]{
			InfoType.TOTAL_MOTOR_RUNTIME
	}, true, true),

	/**
	 * Group entry for 16072335JS in isUnknownTool; true, false makes needsAuthorization true.
	 */
	GSR_GSB_18V_90_660_C_CN_FC("GSR/GSB 18V-90 (F)C Professional", new String[]{"16072335JS"}, new String[]{
			// No known tools yet
	}, Category.DRILL_SECOND_GEN, new FeatureType[]{
			FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
			FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION,
			FeatureType.RESET
	},
			new InfoType[]{
					InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS
			},
			true, false),
	/**
	 * First concrete JS model. The blank line inside its tool array adds no element.
	 */
	GSR_18V_90_C("GSR 18V-90 C Professional",
			new String[]{"16072335JS"},
			new String[]{"3601JK6000",
					"3601JK6050",
					"3601JK6080"

			},
			Category.DRILL_SECOND_GEN,
			new FeatureType[]{FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
					FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION, FeatureType.RESET
			},
			new InfoType[]{
					InfoType.TOTAL_MOTOR_RUNTIME,
					InfoType.NUMBER_OF_ERC_ACTIVATIONS
			},
			true, false),
	/**
	 * JS model with both flags true.
	 */
	GSR_18V_800_C("GSR18V-800C",
			new String[]{"16072335JS"},
			new String[]{"3601JK6010",
			},
			Category.DRILL_SECOND_GEN,
			new FeatureType[]{FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
					FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION, FeatureType.RESET
			},
			new InfoType[]{
					InfoType.TOTAL_MOTOR_RUNTIME,
					InfoType.NUMBER_OF_ERC_ACTIVATIONS
			},
			true, true),
	/**
	 * JS model with four tool numbers.
	 */
	GSB_18V_90_C("GSB 18V-90 C Professional",
			new String[]{"16072335JS"},
			new String[]{"3601JK6100",
					"3601JK6180",
					"3601JK6150",
					"3601JK61E0"

			},
			Category.DRILL_SECOND_GEN,
			new FeatureType[]{FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
					FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION, FeatureType.RESET
			},
			new InfoType[]{
					InfoType.TOTAL_MOTOR_RUNTIME,
					InfoType.NUMBER_OF_ERC_ACTIVATIONS
			},
			true, false),
	/**
	 * JS model with both flags true.
	 */
	GSB_18V_800_C("GSB18V-800C",
			new String[]{"16072335JS"},
			new String[]{"3601JK6110",
			},
			Category.DRILL_SECOND_GEN,
			new FeatureType[]{FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
					FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION, FeatureType.RESET
			},
			new InfoType[]{
					InfoType.TOTAL_MOTOR_RUNTIME,
					InfoType.NUMBER_OF_ERC_ACTIVATIONS
			},
			true, true),
	/**
	 * JS model with four tool numbers.
	 */
	GSR_18V_90_FC("GSR 18V-90 FC Professional",
			new String[]{"16072335JS"},
			new String[]{"3601JK6200",
					"3601JK6250",
					"3601JK6280",
					"3601JK62E0"
			},
			Category.DRILL_SECOND_GEN,
			new FeatureType[]{FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
					FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION, FeatureType.RESET
			},
			new InfoType[]{
					InfoType.TOTAL_MOTOR_RUNTIME,
					InfoType.NUMBER_OF_ERC_ACTIVATIONS
			},
			true, false),
	/**
	 * Last JS model. getTypesByEloNumber("16072335JS") returns the six concrete JS constants.
	 */
	GSR_18V_800_FC("GSR18V-800FC",
			new String[]{"16072335JS"},
			new String[]{"3601JK6210"
			},
			Category.DRILL_SECOND_GEN,
			new FeatureType[]{FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
					FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION, FeatureType.RESET
			},
			new InfoType[]{
					InfoType.TOTAL_MOTOR_RUNTIME,
					InfoType.NUMBER_OF_ERC_ACTIVATIONS
			},
			true, true),

	/**
	 * Only entry under 16072335P3, so both ELO lookups give this constant.
	 */
	GWS_18V_15_PSC("GWS 18V-15 PSC Professional", new String[]{"16072335P3"}, new String[]{
			"3601JH6B02"
	}, Category.ANGLE_SC, new FeatureType[]{
			FeatureType.POWERTRAIN_COUNT_OF_SPEED_LEVELS,
			FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL, FeatureType.USER_INTERFACE_BRIGHTNESS,
			FeatureType.USER_INTERFACE_DURATION, FeatureType.RESET}, new InfoType[]{
			InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
			InfoType.NUMBER_OF_DROP_CONTROL_ACTIVATIONS,
			InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS},
			true, false),
	/**
	 * Only entry under 16072335P7.
	 */
	GWX_18V_15_PSC("GWX 18V-15 PSC Professional", new String[]{"16072335P7"}, new String[]{
			"3601JH6G02"
	}, Category.ANGLE_SC, new FeatureType[]{
			FeatureType.POWERTRAIN_COUNT_OF_SPEED_LEVELS,
			FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL, FeatureType.USER_INTERFACE_BRIGHTNESS,
			FeatureType.USER_INTERFACE_DURATION, FeatureType.RESET}, new InfoType[]{
			InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
			InfoType.NUMBER_OF_DROP_CONTROL_ACTIVATIONS,
			InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS},
			true, false),
	/**
	 * ANGLE_SC model with an empty feature array; false, false leaves both flags false.
	 */
	GWS_18V_180_PC("GWS 18V-180 PC Professional", new String[]{"16072335NW"}, new String[]{
			"3601JH6E04",
			"3601JH6EE4",
			"3601JH6EB4",
			"3601JH6E84",
	}, Category.ANGLE_SC, new FeatureType[]{

	}, new InfoType[]{
			InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
			InfoType.NUMBER_OF_DROP_CONTROL_ACTIVATIONS,
			InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS},
			false, false),

	// BOSCH Rotary hammers GBH 18V-40 C
	GBH_40_P_40_RNA("GBH 18V-40 C Professional / GBH18V-40C", new String[]{"16072335LE"}, new String[]{}, Category.HAMMER,
			new FeatureType[]{
					FeatureType.FAVORITE_MODE, FeatureType.WORK_LIGHT_BRIGHTNESS,
					FeatureType.WORK_LIGHT_DURATION, FeatureType.USER_INTERFACE_BRIGHTNESS,
					FeatureType.USER_INTERFACE_DURATION, FeatureType.RESET
			},
			new InfoType[]{
					InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
					InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS
			},
			true, false),
	/**
	 * First concrete LE model, with six tool numbers; the LE group entry before it is skipped by
	 * the list lookups.
	 */
	GBH_18V_40_C("GBH 18V-40 C Professional",
			new String[]{"16072335LE"},
			new String[]{
					"3611J17100",
					"3611J17150",
					"3611J171B0",
					"3611J17180",
					"3611J17120",
					"3611J17080"
			}, Category.HAMMER, new FeatureType[]{
			FeatureType.FAVORITE_MODE, FeatureType.WORK_LIGHT_BRIGHTNESS,
			FeatureType.WORK_LIGHT_DURATION, FeatureType.USER_INTERFACE_BRIGHTNESS,
			FeatureType.USER_INTERFACE_DURATION, FeatureType.RESET
			}, new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
			InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS
			}, true, false),
	/**
	 * LE model with both flags true.
	 */
	GBH_18V_40_C_RNA("GBH18V-40C", new String[]{"16072335LE"}, new String[]{
			"3611J17110"
	}, Category.HAMMER, new FeatureType[]{
			FeatureType.FAVORITE_MODE, FeatureType.WORK_LIGHT_BRIGHTNESS,
			FeatureType.WORK_LIGHT_DURATION, FeatureType.USER_INTERFACE_BRIGHTNESS,
			FeatureType.USER_INTERFACE_DURATION, FeatureType.RESET
	}, new InfoType[]{InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
			InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS
	}, true, true),

	// Vertical band saws
	GST_155_SC_60_C("GST 18V-155 SC Professional / GST18V-60C", new String[]{"16072335MX"}, new String[]{
			// No known tools yet
	}, Category.VERTICAL_SAW_WITH_HMI, new FeatureType[]{
			FeatureType.POWERTRAIN_COUNT_OF_SPEED_LEVELS, FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL,
			FeatureType.ASC_ENABLE_PER_SPEED_LEVEL, FeatureType.ASC_TIME_AND_SENSITIVITY_INFO,
			FeatureType.FREE_FALL_DETECTION, FeatureType.CRASH_DETECTION,
			FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
			FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION,
			FeatureType.RESET
	}, new InfoType[]{
			InfoType.TOTAL_MOTOR_RUNTIME
	}, true, false),
	/**
	 * Group entry for 16072335MW; like its concrete models it lacks the ASC features listed for
	 * the MX saws.
	 */
	GST_155_60_BC("GST 18V-155 BC Professional / GST18V-60BC", new String[]{"16072335MW"}, new String[]{
			// No known tools yet
	}, Category.VERTICAL_SAW_WITH_HMI, new FeatureType[]{
			FeatureType.POWERTRAIN_COUNT_OF_SPEED_LEVELS, FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL,
			FeatureType.FREE_FALL_DETECTION, FeatureType.CRASH_DETECTION,
			FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
			FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION,
			FeatureType.RESET
	}, new InfoType[]{
			InfoType.TOTAL_MOTOR_RUNTIME
	}, true, false),
	/**
	 * First concrete MX model, listing ASC_ENABLE_PER_SPEED_LEVEL and
	 * ASC_TIME_AND_SENSITIVITY_INFO.
	 */
	GST_18V_155_SC("GST 18V-155 SC Professional", new String[]{"16072335MX"}, new String[]{
			"3601EB0000",
			"3601EB00B0",
			"3601EB0050",
			"3601EB0040"
	}, Category.VERTICAL_SAW_WITH_HMI, new FeatureType[]{
			FeatureType.POWERTRAIN_COUNT_OF_SPEED_LEVELS, FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL,
			FeatureType.ASC_ENABLE_PER_SPEED_LEVEL, FeatureType.ASC_TIME_AND_SENSITIVITY_INFO,
			FeatureType.FREE_FALL_DETECTION, FeatureType.CRASH_DETECTION,
			FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
			FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION,
			FeatureType.RESET
	}, new InfoType[]{
			InfoType.TOTAL_MOTOR_RUNTIME
	}, true, false),
	/**
	 * MX model with both flags true.
	 */
	GST_18V_60_C_RNA("GST18V-60C", new String[]{"16072335MX"}, new String[]{
			"3601EB0010"
	}, Category.VERTICAL_SAW_WITH_HMI, new FeatureType[]{
			FeatureType.POWERTRAIN_COUNT_OF_SPEED_LEVELS, FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL,
			FeatureType.ASC_ENABLE_PER_SPEED_LEVEL, FeatureType.ASC_TIME_AND_SENSITIVITY_INFO,
			FeatureType.FREE_FALL_DETECTION, FeatureType.CRASH_DETECTION,
			FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
			FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION,
			FeatureType.RESET
	}, new InfoType[]{
			InfoType.TOTAL_MOTOR_RUNTIME
	}, true, true),
	/**
	 * First concrete MW model; hasFeature(ASC_ENABLE_PER_SPEED_LEVEL) is false here.
	 */
	GST_18V_155_BC("GST 18V-155 BC Professional", new String[]{"16072335MW"}, new String[]{
			"3601EB1000",
			"3601EB10B0",
			"3601EB1050",
			"3601EB1040"
	}, Category.VERTICAL_SAW_WITH_HMI, new FeatureType[]{
			FeatureType.POWERTRAIN_COUNT_OF_SPEED_LEVELS, FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL,
			FeatureType.FREE_FALL_DETECTION, FeatureType.CRASH_DETECTION,
			FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
			FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION,
			FeatureType.RESET
	}, new InfoType[]{
			InfoType.TOTAL_MOTOR_RUNTIME
	}, true, false),
	/**
	 * MW model with both flags true.
	 */
	GST_18V_60_BC_RNA("GST18V-60BC", new String[]{"16072335MW"}, new String[]{
			"3601EB1010"
	}, Category.VERTICAL_SAW_WITH_HMI, new FeatureType[]{
			FeatureType.POWERTRAIN_COUNT_OF_SPEED_LEVELS, FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL,
			FeatureType.FREE_FALL_DETECTION, FeatureType.CRASH_DETECTION,
			FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
			FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION,
			FeatureType.RESET
	}, new InfoType[]{
			InfoType.TOTAL_MOTOR_RUNTIME
	}, true, true),

	/**
	 * Group entry named in isUnknownTool that, unlike the other group entries, carries tool
	 * numbers, the same three as GDS_18V_330_HC. getTypeByBareNumber("3601JL5000") skips this
	 * entry and returns GDS_18V_330_HC. getCorrectBareToolNumber does not skip it but returns the
	 * same string either way.
	 */
	GDS_18V_230_320_330_C_HC("GDS 18V-330 HC/320 C Professional / GDS18V-230C ", new String[]{"16072335RD"}, new String[]{
			"3601JL5000",
			"3601JL50B0",
			"3601JL5050"
	}, Category.IMPACT_HAWKEYE, new FeatureType[]{
			FeatureType.IMPACT_CONTROL, FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL,
			FeatureType.SOFT_START,
			FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
			FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION,
			FeatureType.RESET
	}, new InfoType[]{
			InfoType.TOTAL_MOTOR_RUNTIME
	}, true, false),
	/**
	 * Reached through getTypeByBareNumber for the tool numbers it shares with the group entry
	 * above, because that entry is skipped there.
	 */
	GDS_18V_330_HC("GDS 18V-330 HC Professional", new String[]{"16072335RD"}, new String[]{
			"3601JL5000",
			"3601JL50B0",
			"3601JL5050"
	}, Category.IMPACT_HAWKEYE, new FeatureType[]{
			FeatureType.IMPACT_CONTROL, FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL,
			FeatureType.SOFT_START,
			FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
			FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION,
			FeatureType.RESET
	}, new InfoType[]{
			InfoType.TOTAL_MOTOR_RUNTIME
	}, true, false),
	/**
	 * RD model with a tool number of its own, so the bare-number lookup reaches it directly.
	 */
	GDS_18V_320_C("GDS 18V-320 C Professional", new String[]{"16072335RD"}, new String[]{
			"3601JL5100"
	}, Category.IMPACT_HAWKEYE, new FeatureType[]{
			FeatureType.IMPACT_CONTROL, FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL,
			FeatureType.SOFT_START,
			FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
			FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION,
			FeatureType.RESET
	}, new InfoType[]{
			InfoType.TOTAL_MOTOR_RUNTIME
	}, true, false),
	/**
	 * RD model with both flags true; getTypeByBareNumber also logs a debug line for each of this
	 * constant's tool numbers as it scans.
	 */
	GDS_18V_230_C("GDS18V-230C", new String[]{"16072335RD"}, new String[]{
			"3601JL5110"
	}, Category.IMPACT_HAWKEYE, new FeatureType[]{
			FeatureType.IMPACT_CONTROL, FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL,
			FeatureType.SOFT_START,
			FeatureType.WORK_LIGHT_BRIGHTNESS, FeatureType.WORK_LIGHT_DURATION,
			FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION,
			FeatureType.RESET
	}, new InfoType[]{
			InfoType.TOTAL_MOTOR_RUNTIME
	}, true, true),

	// BOSCH Rotary hammers GBH 18V-28 C(F)
	GBH_18V_28_CF_ELO("GBH 18V-28 C(F) Professional / GBH18V-28C", new String[]{"16072335NT"}, new String[]{
			// No known tools yet
	}, Category.HAMMER, new FeatureType[]{}, new InfoType[]{},
			StpCommandType.MESSAGE_ADDITIONAL_INFORMATION_INDICATOR, false, false),
	/**
	 * Lists ADDITIONAL_INFORMATION_INDICATOR, so hasAdditionalInfoIndicator and
	 * supportAlertsWithLogData are true. The group entry before it carries the same notification
	 * command but no features, so for that entry both are false.
	 */
	GBH_18V_28_C("GBH 18V-28 C Professional", new String[]{"16072335NT"}, new String[]{
			"3611J20000", "3611J20050"
	}, Category.HAMMER, new FeatureType[]{
			FeatureType.FAVORITE_MODE, FeatureType.VACUUM_SETTINGS,
			FeatureType.ADDITIONAL_INFORMATION_INDICATOR, FeatureType.WORK_LIGHT_BRIGHTNESS,
			FeatureType.WORK_LIGHT_DURATION, FeatureType.USER_INTERFACE_BRIGHTNESS,
			FeatureType.USER_INTERFACE_DURATION, FeatureType.RESET
	}, new InfoType[]{
			InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
			InfoType.NUMBER_OF_CUT_OFF_133, InfoType.NUMBER_OF_CUT_OFF_134,
			InfoType.NUMBER_OF_DERATING_137, InfoType.NUMBER_OF_DERATING_138
	}, StpCommandType.MESSAGE_ADDITIONAL_INFORMATION_INDICATOR, true, false),
	/**
	 * Same features, info items and notification command as GBH_18V_28_C, with three tool numbers.
	 */
	GBH_18V_28_CF("GBH 18V-28 CF Professional", new String[]{"16072335NT"}, new String[]{
			"3611J21000", "3611J21050", "3611J21081"
	}, Category.HAMMER, new FeatureType[]{
			FeatureType.FAVORITE_MODE, FeatureType.VACUUM_SETTINGS,
			FeatureType.ADDITIONAL_INFORMATION_INDICATOR, FeatureType.WORK_LIGHT_BRIGHTNESS,
			FeatureType.WORK_LIGHT_DURATION, FeatureType.USER_INTERFACE_BRIGHTNESS,
			FeatureType.USER_INTERFACE_DURATION, FeatureType.RESET
	}, new InfoType[]{
			InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
			InfoType.NUMBER_OF_CUT_OFF_133, InfoType.NUMBER_OF_CUT_OFF_134,
			InfoType.NUMBER_OF_DERATING_137, InfoType.NUMBER_OF_DERATING_138
	}, StpCommandType.MESSAGE_ADDITIONAL_INFORMATION_INDICATOR, true, false),
	/**
	 * NT model with both flags true.
	 */
	GBH_18V_28_C_RNA("GBH18V-28C", new String[]{"16072335NT"}, new String[]{
			"3611J20010"
	}, Category.HAMMER, new FeatureType[]{
			FeatureType.FAVORITE_MODE, FeatureType.VACUUM_SETTINGS,
			FeatureType.ADDITIONAL_INFORMATION_INDICATOR, FeatureType.WORK_LIGHT_BRIGHTNESS,
			FeatureType.WORK_LIGHT_DURATION, FeatureType.USER_INTERFACE_BRIGHTNESS,
			FeatureType.USER_INTERFACE_DURATION, FeatureType.RESET
	}, new InfoType[]{
			InfoType.TOTAL_MOTOR_RUNTIME, InfoType.NUMBER_OF_ERC_ACTIVATIONS,
			InfoType.NUMBER_OF_CUT_OFF_133, InfoType.NUMBER_OF_CUT_OFF_134,
			InfoType.NUMBER_OF_DERATING_137, InfoType.NUMBER_OF_DERATING_138
	}, StpCommandType.MESSAGE_ADDITIONAL_INFORMATION_INDICATOR, true, true),

	// Measuring tools
	BOSCH_GLM_100_C_LEGACY("BOSCH GLM 100 C", new String[]{"3601K72700", "3601K72710", "3601K72750"}),
	/**
	 * Uses the two-argument constructor, so its category is MEASURING_TOOL and its ELO, feature
	 * and info arrays are empty; only getTypeByBareNumber can return it.
	 */
	BOSCH_GLM_50_C_LEGACY("BOSCH GLM 50 C",
			new String[]{"3601K72C00", "3601K72C10", "3601K72C40", "3601K72C50", "3601K72CK0"}),
	/**
	 * Measuring-tool entry with one tool number.
	 */
	GCL_2_50_C_PAN("GCL 2-50 C", new String[]{"3601K66G00"}),
	/**
	 * Two tool numbers map to this measuring-tool entry.
	 */
	GCL_2_50_CG_PAN("GCL 2-50 CG", new String[]{"3601K66H00", "3601K66H80"}),
	/**
	 * Single-number measuring-tool entry.
	 */
	GCL_100_80_C_PAN("GCL100-80C", new String[]{"3601K66G10"}),
	/**
	 * Single-number measuring-tool entry.
	 */
	GCL_100_80_CG_PAN("GCL100-80CG", new String[]{"3601K66H10"}),
	/**
	 * Four tool numbers map to this entry.
	 */
	BOSCH_GIS_1000_C_LEGACY("BOSCH GIS 1000 C", new String[]{"3601K83300", "3601K83370", "3601K83350", "3601K833B0"}),
	/**
	 * Three tool numbers map to this entry.
	 */
	BOSCH_GIS_1000_C2_LEGACY("BOSCH GIS 1000 C2", new String[]{"3601K83302", "3601K83371", "3601K83351"}),
	/**
	 * Measuring-tool entry; isMeasuringTool is true and every flag is false.
	 */
	BOSCH_GLM_50_27_C("Bosch GLM 50-27 C", new String[]{"3601K72T00"}),
	/**
	 * Three tool numbers map to this entry.
	 */
	BOSCH_GLM_50_27_CG("Bosch GLM 50-27 CG", new String[]{"3601K72U00", "3601K72UK0", "3601K72U50"}),
	/**
	 * Single-number measuring-tool entry.
	 */
	BOSCH_GLM_165_27_C("Bosch GLM165-27C", new String[]{"3601K72T10"}),
	/**
	 * Single-number measuring-tool entry.
	 */
	BOSCH_GLM_165_27_CG("Bosch GLM165-27CG", new String[]{"3601K72U10"}),
	/**
	 * Two tool numbers map to this entry.
	 */
	BOSCH_GLM_120_C("Bosch GLM 120 C", new String[]{"3601K72F00", "3601K72F51"}),
	/**
	 * Single-number entry.
	 */
	BOSCH_GLM_400_C("Bosch GLM400C", new String[]{"3601K72F10"}),
	/**
	 * Single-number entry.
	 */
	BOSCH_GLM_400_CL("Bosch GLM400CL", new String[]{"3601K72F13"}),
	/**
	 * Three tool numbers map to this entry.
	 */
	BOSCH_GLM_150_C("Bosch GLM 150 C", new String[]{"3601K72FK0", "3601K72F50", "3601K72FC0"}),
	/**
	 * Two tool numbers map to this entry.
	 */
	BOSCH_GLM_150_27_C("Bosch GLM 150-27 C", new String[]{"3601K72Z00", "3601K72Z50"}),
	/**
	 * Three tool numbers map to this entry.
	 */
	BOSCH_GLM_100_25_C("Bosch GLM 100-25 C", new String[]{"3601K72Y00", "3601K72Y50", "3601K72YK0"}),
	/**
	 * Single-number entry.
	 */
	GLL_3_80_C("GLL 3-80 C", new String[]{"3601K63R00"}),
	/**
	 * Three tool numbers map to this entry.
	 */
	GLL_3_80_CG("GLL 3-80 CG", new String[]{"3601K63T00", "3601K63T01", "3601K63U80"}),
	/**
	 * Single-number entry.
	 */
	GLL_3_330_C("GLL3-330C", new String[]{"3601K63R10"}),
	/**
	 * Single-number entry.
	 */
	GLL_3_330_CG("GLL3-330CG", new String[]{"3601K63T10"}),
	/**
	 * Single-number entry.
	 */
	GRL_600_CHV("GRL 600 CHV", new String[]{"3601K61F00"}),
	/**
	 * Single-number entry.
	 */
	GRL_600_CHV_AP("GRL 600 CHV AP", new String[]{"3601K61F40"}),
	/**
	 * Single-number entry.
	 */
	GRL_4000_80_CHV("GRL4000-80CHV", new String[]{"3601K61F10"}),
	/**
	 * Single-number entry.
	 */
	GRL_4000_80_CH("GRL4000-80CH", new String[]{"3601K61J10"}),
	/**
	 * Two tool numbers map to this entry.
	 */
	GRL_650_CHVG("GRL 650 CHVG", new String[]{"3601K61V00", "3601K61V70"}),
	/**
	 * Last measuring-tool entry; the comma after it separates it from the next constant.
	 */
	GRL_4000_90_CHVG("GRL4000-90CHVG", new String[]{"3601K61V10"}),

	//Demolition Hammers
	GSH_14_C_PRO("GSH 14 C Professional", new String[]{"1619P16862"}, new String[]{
			"3611C44080",
			"3611C440F0",
			"3611C440L0",
			"3611C440K0",
			"3611C440E0",
			"3611C440H0",
			"3611C44090",
			"3611C44060",
			"3611C44050"
	}, Category.DEMOLITION_HAMMER, new FeatureType[]{
			FeatureType.POWER_TRAIN_MODE_OF_OPERATION,
			FeatureType.REST_REMINDER,
			FeatureType.SERVICE_REMINDER,
			FeatureType.USER_INTERFACE_BRIGHTNESS,

			FeatureType.RESET
	}, new InfoType[]{
			InfoType.TOTAL_MOTOR_RUNTIME,
			InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS,
			InfoType.NUMBER_OF_CUT_OFF_133,
			InfoType.NUMBER_OF_CUT_OFF_134,
			InfoType.NUMBER_OF_CUT_OFF_135,

			InfoType.NUMBER_OF_SERVICE_CYCLE_DONE
	}, true, false, true

	),
	/**
	 * Passes three booleans, which selects the nine-argument constructor: needsAuthorization true,
	 * isRnaTool false and isCordedTool true. It shares its factoryName with the two other GSH 14 C
	 * entries, but each has its own ELO, so de-duplication never merges them.
	 */
	GSH_14_C_PRO_2("GSH 14 C Professional", new String[]{"1600A031HH"}, new String[]{
			"3611C44000",
			"3611C44020",
			"3611C44030"

	}, Category.DEMOLITION_HAMMER, new FeatureType[]{
			FeatureType.POWER_TRAIN_MODE_OF_OPERATION,
			FeatureType.REST_REMINDER,
			FeatureType.SERVICE_REMINDER,
			FeatureType.USER_INTERFACE_BRIGHTNESS,

			FeatureType.RESET
	}, new InfoType[]{

			InfoType.TOTAL_MOTOR_RUNTIME,
			InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS,
			InfoType.NUMBER_OF_CUT_OFF_133,
			InfoType.NUMBER_OF_CUT_OFF_134,
			InfoType.NUMBER_OF_CUT_OFF_135,

			InfoType.NUMBER_OF_SERVICE_CYCLE_DONE

	}, true, false, true

	),
	/**
	 * Only entry under 1619P18096; corded like the other two GSH 14 C entries.
	 */
	GSH_14_C_PRO_LOW_VOLTAGE("GSH 14 C Professional", new String[]{"1619P18096"}, new String[]{
			"3611C440G0"
	}, Category.DEMOLITION_HAMMER, new FeatureType[]{
			FeatureType.POWER_TRAIN_MODE_OF_OPERATION,
			FeatureType.REST_REMINDER,
			FeatureType.SERVICE_REMINDER,
			FeatureType.USER_INTERFACE_BRIGHTNESS,

			FeatureType.RESET
	}, new InfoType[]{

			InfoType.TOTAL_MOTOR_RUNTIME,
			InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS,
			InfoType.NUMBER_OF_CUT_OFF_133,
			InfoType.NUMBER_OF_CUT_OFF_134,
			InfoType.NUMBER_OF_CUT_OFF_135,

			InfoType.NUMBER_OF_SERVICE_CYCLE_DONE
	}, true, false, true

	),

	// VACUUM
	GAS_12_M_110_RNA("GAS 18V-12 MC Professional / GAS18V-110C", new String[]{"1600A025M6"}, new String[]{
			// No known tools yet
	}, Category.VACUUM, new FeatureType[]{
			FeatureType.VACUUM_SETTINGS, FeatureType.RESET
	}, new InfoType[]{
			InfoType.TOTAL_MOTOR_RUNTIME
	}, true, false),
	/**
	 * First concrete vacuum under 1600A025M6; isVacuum is true because its category is VACUUM.
	 */
	GAS_18V_12_M("GAS 18V-12 MC Professional",
			new String[]{"1600A025M6"},
			new String[]{
					"3601JK2000",
					"3601JK20B0",
					"3601JK2050"
			},
			Category.VACUUM,
			new FeatureType[]{FeatureType.VACUUM_SETTINGS,
					FeatureType.RESET
			},
			new InfoType[]{
					InfoType.TOTAL_MOTOR_RUNTIME
			},
			true, false),
	/**
	 * Vacuum with both flags true.
	 */
	GAS_18V_110_RNA("GAS18V-110C",
			new String[]{"1600A025M6"},
			new String[]{"3601JK2010"
			},
			Category.VACUUM,
			new FeatureType[]{FeatureType.VACUUM_SETTINGS,
					FeatureType.RESET
			},
			new InfoType[]{
					InfoType.TOTAL_MOTOR_RUNTIME
			},
			true, true),

	// BOSCH Impact
	GDS_1600_1180_18V_HC("GDS 18V-1000 C/1050 HC/1600 HC Professional / GDS18V-740C/770C/1180C", new String[]{"16072335LG"}, new String[]{
			// No known tools yet
	}, Category.IMPACT_OPTIMUS, new FeatureType[]{
			FeatureType.IMPACT_CONTROL,
			FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL,
			FeatureType.SOFT_START,
			FeatureType.WORK_LIGHT_BRIGHTNESS,
			FeatureType.WORK_LIGHT_DURATION,
			FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION, FeatureType.RESET
	}, new InfoType[]{
			InfoType.TOTAL_MOTOR_RUNTIME,
			InfoType.NUMBER_OF_CUT_OFF_133, InfoType.NUMBER_OF_CUT_OFF_134,
			InfoType.NUMBER_OF_DERATING_137, InfoType.NUMBER_OF_DERATING_138,
	}, true, false),

	/**
	 * Concrete LG model with category IMPACT_OPTIMUS, so supportAlertsWithLogData is true. It is
	 * still listed after the IMPACT_HULK models in getTypesByEloNumber("16072335LG") because it is
	 * declared later.
	 */
	GDS_18V_1600_HC("GDS 18V-1600 HC Professional", new String[]{"16072335LG"}, new String[]{
			"3601JM1000",
			"3601JM1050",
			"3601JM10B0",
			"3601JM1080",
			"3601JM10E0"
	}, Category.IMPACT_OPTIMUS, new FeatureType[]{
			FeatureType.IMPACT_CONTROL,
			FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL,
			FeatureType.SOFT_START,
			FeatureType.WORK_LIGHT_BRIGHTNESS,
			FeatureType.WORK_LIGHT_DURATION,
			FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION, FeatureType.RESET
	}, new InfoType[]{
			InfoType.TOTAL_MOTOR_RUNTIME,
			InfoType.NUMBER_OF_CUT_OFF_133, InfoType.NUMBER_OF_CUT_OFF_134,
			InfoType.NUMBER_OF_DERATING_137, InfoType.NUMBER_OF_DERATING_138,
	}, true, false),


	/**
	 * Last constant; its ordinal is the highest valid index for getToolTypeFromOrdinal, and the
	 * semicolon ends the constant list.
	 */
	GDS_18V_1180_C("GDS18V-1180C", new String[]{"16072335LG"}, new String[]{
			"3601JM1010"
	}, Category.IMPACT_OPTIMUS, new FeatureType[]{
			FeatureType.IMPACT_CONTROL,
			FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL,
			FeatureType.SOFT_START,
			FeatureType.WORK_LIGHT_BRIGHTNESS,
			FeatureType.WORK_LIGHT_DURATION,
			FeatureType.USER_INTERFACE_BRIGHTNESS, FeatureType.USER_INTERFACE_DURATION, FeatureType.RESET
	}, new InfoType[]{
			InfoType.TOTAL_MOTOR_RUNTIME,
			InfoType.NUMBER_OF_CUT_OFF_133, InfoType.NUMBER_OF_CUT_OFF_134,
			InfoType.NUMBER_OF_DERATING_137, InfoType.NUMBER_OF_DERATING_138,
	}, true, true);


	/**
	 * Not final and initialised to null; only the constructor taking an StpCommandType assigns it.
	 * Every other constant therefore returns null from getCommandTypeForNotifications, so callers
	 * must handle null.
	 */
	private StpCommandType commandTypeForNotifications = null;
	/**
	 * Used as the de-duplication key in getTypesByEloNumber: when two constants under one ELO have
	 * equal names, only the one declared first is returned.
	 */
	public final String factoryName;
	/**
	 * Matched by getTypeByBareNumber and getCorrectBareToolNumber. Every constructor assigns an
	 * array, so the loops never see null here; an empty array just contributes no matches.
	 */
	private final String[] toolNumbers;
	/**
	 * Holds one of the Category strings and is compared with equals in the category checks.
	 */
	private final String category;
	/**
	 * Matched by the four ELO lookups. The measuring-tool constructor sets an empty array, so
	 * those constants never match an ELO.
	 */
	private final String[] eloNumbers;
	/**
	 * Scanned by hasFeature and exposed through getFeatureTypes.
	 */
	private final FeatureType[] featureTypes;
	/**
	 * Exposed through getInfoTypes; empty for chargers, floodlights and measuring tools.
	 */
	private final InfoType[] infoTypes;
	/**
	 * Set by every constructor; where one boolean trails the info array, that boolean is this
	 * flag.
	 */
	public final boolean isRnaTool;
	/**
	 * Stays false unless the entry passes two or three booleans, or the StpCommandType form, where
	 * it is the first boolean.
	 */
	public final boolean needsAuthorization;
	/**
	 * Only the constructor taking three booleans can set this true; the three GSH 14 C entries are
	 * the ones that pass true.
	 */
	public final boolean isCordedTool;

	/**
	 * Chosen for entries with a single boolean after the info array; that boolean becomes
	 * isRnaTool and the other two flags are fixed to false. The arrays are stored as passed, so
	 * each constant keeps its own array literal.
	 */
	ToolType(final String factoryName, final String[] eloNumbers, final String[] toolNumbers,
			 final String category, final FeatureType[] featureTypes, final InfoType[] infoTypes,
			 final boolean isRnaTool) {
		this.factoryName = factoryName;
		this.eloNumbers = eloNumbers;
		this.toolNumbers = toolNumbers;
		this.featureTypes = featureTypes;
		this.category = category;
		this.infoTypes = infoTypes;
		this.isRnaTool = isRnaTool;
		this.needsAuthorization = false;
		this.isCordedTool = false;
	}

	/**
	 * Chosen for entries with two booleans after the info array. The first is needsAuthorization
	 * and the second isRnaTool, so false, true (GWS_18V_13_C) gives isRnaTool true and
	 * needsAuthorization false.
	 */
	ToolType(final String factoryName, final String[] eloNumbers, final String[] toolNumbers,
			 final String category, final FeatureType[] featureTypes, final InfoType[] infoTypes,
			 final boolean needsAuthorization,
			 final boolean isRnaTool) {
		this.factoryName = factoryName;
		this.eloNumbers = eloNumbers;
		this.toolNumbers = toolNumbers;
		this.featureTypes = featureTypes;
		this.category = category;
		this.infoTypes = infoTypes;
		this.isRnaTool = isRnaTool;
		this.needsAuthorization = needsAuthorization;
		this.isCordedTool = false;
	}

	/**
	 * Chosen for entries with three trailing booleans, in the order needsAuthorization, isRnaTool,
	 * isCordedTool; for example true, false, true on GSH_14_C_PRO_2.
	 */
	ToolType(final String factoryName, final String[] eloNumbers, final String[] toolNumbers,
			 final String category, final FeatureType[] featureTypes, final InfoType[] infoTypes,
			 final boolean needsAuthorization,
			 final boolean isRnaTool, final boolean isCordedTool) {
		this.factoryName = factoryName;
		this.eloNumbers = eloNumbers;
		this.toolNumbers = toolNumbers;
		this.featureTypes = featureTypes;
		this.category = category;
		this.infoTypes = infoTypes;
		this.isRnaTool = isRnaTool;
		this.needsAuthorization = needsAuthorization;
		this.isCordedTool = isCordedTool;
	}

	/**
	 * Measuring tools, identified by their tool numbers only.
	 */
	ToolType(final String factoryName, final String[] toolNumbers) {
		this.factoryName = factoryName;
		this.toolNumbers = toolNumbers;
		// Fixing the category here is what makes isMeasuringTool true for each constant built by
		// this constructor.
		this.category = Category.MEASURING_TOOL;
		// With an empty ELO array these constants never match an ELO lookup, and with empty
		// feature and info arrays hasFeature is false and both list getters are empty.
		this.eloNumbers = new String[0];
		this.featureTypes = new FeatureType[0];
		this.infoTypes = new InfoType[0];
		this.isRnaTool = false;
		this.needsAuthorization = false;
		this.isCordedTool = false;
	}

	/**
	 * Chosen when an StpCommandType follows the info array; it is the only constructor that
	 * assigns commandTypeForNotifications, and its two booleans follow the same order as the
	 * eight-argument constructor.
	 */
	ToolType(final String factoryName, final String[] eloNumbers, final String[] toolNumbers,
			 final String category, final FeatureType[] featureTypes, final InfoType[] infoTypes,
			 final StpCommandType commandTypeForNotifications, final boolean needsAuthorization,
			 final boolean isRnaTool) {
		this.factoryName = factoryName;
		this.eloNumbers = eloNumbers;
		this.toolNumbers = toolNumbers;
		this.featureTypes = featureTypes;
		this.category = category;
		this.infoTypes = infoTypes;
		this.isRnaTool = isRnaTool;
		this.needsAuthorization = needsAuthorization;
		this.isCordedTool = false;
		this.commandTypeForNotifications = commandTypeForNotifications;
	}

	/**
	 * Returns the known bare tool number equal to the given number or to its reverse, or null.
	 */
	public static String getCorrectBareToolNumber(final String incomingToolNumber) {
		// Builds the reversed form once, then returns the stored string, which is always in its
		// declared order. For example, "0011GJ1063" reversed is "3601JG1100", so that stored value
		// is returned. Group entries are not skipped here; a null argument throws
		// NullPointerException from the StringBuilder constructor.
		final String reversedIncomingToolNumber =
				new StringBuilder(incomingToolNumber).reverse().toString();
		for (final ToolType toolType : values()) {
			for (final String toolNoFromToolType : toolType.toolNumbers) {
				// For GDS_18V_230_C only, logs each comparison at debug level before the match
				// test; the log line does not change the result.
				if (toolType == GDS_18V_230_C) {
					Timber.d(toolNoFromToolType + " == " + incomingToolNumber + " = " + toolNoFromToolType.equals(incomingToolNumber));
				}
				if (toolNoFromToolType.equals(incomingToolNumber)
						|| toolNoFromToolType.equals(reversedIncomingToolNumber)) {
					return toolNoFromToolType;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the known ELO number equal to the given number or to its reverse, or null.
	 */
	public static String getCorrectEloNumber(final String incomingEloNumber) {
		// Works like getCorrectBareToolNumber over ELO arrays: "9D53327061" reversed is
		// "16072335D9", so that string is returned. Measuring tools contribute no ELO strings, and
		// a null argument throws NullPointerException.
		final String reversedIncomingEloNumber =
				new StringBuilder(incomingEloNumber).reverse().toString();
		for (final ToolType toolType : values()) {
			for (final String eloNumberFromToolType : toolType.eloNumbers) {
				if (eloNumberFromToolType.equals(incomingEloNumber)
						|| eloNumberFromToolType.equals(reversedIncomingEloNumber)) {
					return eloNumberFromToolType;
				}
			}
		}
		return null;
	}

	/**
	 * Indexes a fresh copy of values(), so index must lie between zero and the number of constants
	 * minus one, or ArrayIndexOutOfBoundsException is thrown. Ordinals follow declaration order,
	 * so inserting or reordering constants changes what a stored ordinal maps back to.
	 */
	public static ToolType getToolTypeFromOrdinal(final int index) {
		return values()[index];
	}

	/**
	 * Returns the first non-group constant in declaration order whose tool numbers contain the
	 * argument or its reverse, or null when none does. Skipping group entries matters for
	 * GDS_18V_230_320_330_C_HC, whose tool numbers also belong to GDS_18V_330_HC.
	 */
	public static ToolType getTypeByBareNumber(final String bareNumber) {
		// the number may arrive in reversed order
		final String reversedBareNumber = new StringBuilder(bareNumber).reverse().toString();
		for (final ToolType type : values()) {
			// Group entries are skipped so a concrete model is returned even when a group entry
			// holds the same tool number.
			if (isUnknownTool(type)) {
				continue;
			}
			for (final String singleBareNumber : type.toolNumbers) {
				if (singleBareNumber.equals(bareNumber)
						|| singleBareNumber.equals(reversedBareNumber)) {
					return type;
				}
			}
		}
		return null;
	}

	/**
	 * Unlike the other ELO lookups this does not skip group entries, so for a shared ELO it
	 * usually returns the group entry declared first; for example, "16072335D9" gives
	 * GSR_GSB_18V_60_C. Returns null on no match.
	 */
	public static ToolType getTypeByEloNumber(final String eloNumber) {
		final String reversedEloNumber = new StringBuilder(eloNumber).reverse().toString();
		for (final ToolType type : values()) {
			for (final String singleEloNumber : type.eloNumbers) {
				if (singleEloNumber.equals(eloNumber)
						|| singleEloNumber.equals(reversedEloNumber)) {
					return type;
				}
			}
		}
		return null;
	}

	/**
	 * Collects each non-group constant whose ELO array holds the argument or its reverse, keeping
	 * only the first constant per factoryName. For "16072335JA" it returns GBH_18V_28_DC and
	 * GBH_18V_28_DC_RNA, dropping GBH_18V_28_DC_SAO because its name repeats. It never returns an
	 * empty array.
	 */
	public static ToolType[] getTypesByEloNumber(final String eloNumber) {
		final String reversedEloNumber = new StringBuilder(eloNumber).reverse().toString();
		// The capacity of two only sizes the initial list; more matches grow it as usual.
		final List<ToolType> list = new ArrayList<>(2);
		// A list of names already taken; contains scans it linearly, which stays small because
		// only matching constants add to it.
		final List<String> factoryNames = new ArrayList<>();
		for (final ToolType type : values()) {
			if (isUnknownTool(type)) {
				continue;
			}
			for (final String singleEloNumber : type.eloNumbers) {
				if ((singleEloNumber.equals(eloNumber)
						|| singleEloNumber.equals(reversedEloNumber))
						&& !factoryNames.contains(type.factoryName)) {
					list.add(type);
					factoryNames.add(type.factoryName);
					// Stops scanning this constant's ELO array after its first match, so a
					// constant is added at most once even if both the argument and its reverse
					// appear in its array.
					break;
				}
			}
		}
		// An unmatched ELO ends in a NullPointerException with this message rather than null or an
		// empty array, so callers must catch it or check the number first.
		if (list.isEmpty()) {
			throw new NullPointerException("There is no such tool type");
		}
		// Returns the matches in declaration order.
		return list.toArray(new ToolType[]{});
	}

	/**
	 * Same matching and group skipping as getTypesByEloNumber, but without the factoryName check,
	 * so "16072335JA" yields all three concrete JA constants. It throws NullPointerException when
	 * nothing matches and returns the mutable ArrayList it built.
	 */
	public static List<ToolType> getTypesWithEloNumber(final String eloNumber) {
		final String reversedEloNumber = new StringBuilder(eloNumber).reverse().toString();
		final List<ToolType> list = new ArrayList<>(2);
		for (final ToolType type : values()) {
			if (isUnknownTool(type)) {
				continue;
			}
			for (final String singleEloNumber : type.eloNumbers) {
				if (singleEloNumber.equals(eloNumber)
						|| singleEloNumber.equals(reversedEloNumber)) {
					list.add(type);
					// Ends the scan of this constant's ELO array once it has been added, so each
					// constant appears at most once.
					break;
				}
			}
		}
		if (list.isEmpty()) {
			throw new NullPointerException("There is no such tool type");
		}
		return list;
	}

	/**
	 * Identity checks against a fixed set of group entries that stand for several models under one
	 * ELO. getTypeByBareNumber, getTypesByEloNumber and getTypesWithEloNumber use it to skip them;
	 * getTypeByEloNumber and the two getCorrect methods do not. A new group entry has to be added
	 * here to be skipped.
	 */
	public static boolean isUnknownTool(final ToolType type) {
		return type == GSR_GSB_18V_60_C
				|| type == GSR_GSB_18V_85_110_C
				|| type == GSR_GSB_18V_535_C
				|| type == GSR_GSB_18V_755_C
				|| type == GWS_18V_SC_PSC
				|| type == GGS_PLC_LC_GWS_PC_C_FZ
				|| type == GWS_18V_SC
				|| type == GGS_PLC_LC_GWS_PC_C_J7
				|| type == GGS_PLC_LC_GWS_C
				|| type == GWX_18V_10_50_C_PC
				|| type == GWX_18V_10_SC_PSC
				|| type == GWS_18V_10_45_SC_PSC
				|| type == GDR_GDX_18V
				|| type == GBH_18V_34
				|| type == GBH_18V_36
				|| type == GBH_18V_45_P_45_RNA
				|| type == GCM_18V_305_12
				|| type == GKS_18V_GC_C
				|| type == GKS_18V_52_20_GC
				|| type == GSR_GSB_18V_150_1330_C
				|| type == GBH_18V_28_DC_ELO
				|| type == GSR_535_60_FC
				|| type == GDR_GDX_GDS_210_1860_C
				|| type == GDS_1000_1050_740_770_C_PC_HC
				|| type == GBH_187_LI_24_C
				|| type == GDS_450_330_C_PC_HC
				|| type == GST_155_SC_60_C
				|| type == GST_155_60_BC
				|| type == GBH_40_P_40_RNA
				|| type == GSR_GSB_18V_90_660_C_CN_FC
				|| type == GDR_18V_220_1950_C
				|| type == GAS_12_M_110_RNA
				|| type == GDS_1600_1180_18V_HC
				|| type == GBH_18V_28_CF_ELO
				|| type == GDS_18V_550_750_C
				|| type == GRG_18V_16_3600_C_ELO
				|| type == GDS_18V_230_320_330_C_HC;
	}

	/**
	 * Returns one of the Category strings; since Category is private, outside code can compare it
	 * only with equal string literals.
	 */
	public String getCategory() {
		return category;
	}

	/**
	 * Null for every constant not built with the StpCommandType constructor.
	 */
	public StpCommandType getCommandTypeForNotifications() {
		return commandTypeForNotifications;
	}

	/**
	 * Arrays.asList gives a fixed-size view backed by this constant's array: add and remove throw
	 * UnsupportedOperationException, and set writes into the shared array seen by every caller.
	 */
	public List<FeatureType> getFeatureTypes() {
		return Arrays.asList(featureTypes);
	}

	/**
	 * Same fixed-size, array-backed view as getFeatureTypes, so it is empty for constants with an
	 * empty info array.
	 */
	public List<InfoType> getInfoTypes() {
		return Arrays.asList(infoTypes);
	}

	/**
	 * True when the ADDITIONAL_INFORMATION_INDICATOR feature is present or the category is
	 * IMPACT_BARACUS_2, IMPACT_OPTIMUS or IMPACT_WRENCH_FALCON. For example, GDR_18V_220_C and
	 * GBH_18V_28_C give true, while GDS_18V_1000_C (IMPACT_HULK) and GDR_18V_210_C
	 * (IMPACT_BARACUS_PLUS) give false.
	 */
	public boolean supportAlertsWithLogData() {
		return hasAdditionalInfoIndicator()
				|| Category.IMPACT_BARACUS_2.equals(category)
				|| Category.IMPACT_OPTIMUS.equals(category)
				|| Category.IMPACT_WRENCH_FALCON.equals(category);
	}

	/**
	 * Depends only on the feature array, not on commandTypeForNotifications, so GBH_18V_28_CF_ELO
	 * returns false despite its notification command.
	 */
	public boolean hasAdditionalInfoIndicator() {
		return hasFeature(FeatureType.ADDITIONAL_INFORMATION_INDICATOR);
	}

	public boolean hasFeature(final FeatureType featureType) {
		// The early return for an empty array gives the same answer as the loop, which would run
		// zero times.
		if (featureTypes.length == 0) {
			return false;
		}
		for (final FeatureType type : featureTypes) {
			// Compares by identity, which is sufficient because enum constants are singletons; a
			// null argument simply never matches.
			if (type == featureType) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True only for constants built by the two-argument constructor, since that constructor is the
	 * only place this category is assigned.
	 */
	public boolean isMeasuringTool() {
		return Category.MEASURING_TOOL.equals(category);
	}

	/**
	 * True for the three GAS entries, the only constants declared with the VACUUM category.
	 */
	public boolean isVacuum() {
		return Category.VACUUM.equals(category);
	}

	/**
	 * Device category constants.
	 */
	private static final class Category {
		/**
		 * Each value is a compile-time constant string equal to its own name, so it is usable in
		 * the enum constant arguments above and is compared with equals against category.
		 */
		public static final String DRILL = "DRILL";
		public static final String DRILL_SECOND_GEN = "DRILL_SECOND_GEN";
		public static final String IMPACT = "IMPACT";
		public static final String CHARGER = "CHARGER";
		public static final String HAMMER = "HAMMER";
		public static final String ANGLE_SC = "ANGLE_SC";
		public static final String ANGLE_C = "ANGLE_C";
		public static final String DIE_GRINDER = "DIE_GRINDER";
		public static final String ROUTER = "ROUTER";
		public static final String FLOODLIGHT = "FLOODLIGHT";
		/**
		 * Assigned only by the measuring-tool constructor and tested by isMeasuringTool.
		 */
		public static final String MEASURING_TOOL = "MEASURING_TOOL";
		public static final String VERTICAL_SAW_WITH_HMI = "VERTICAL_SAW_WITH_HMI";
		public static final String IMPACT_HULK = "IMPACT_HULK";
		public static final String RIVET_GUN = "RIVET_GUN";
		/**
		 * Tested by isVacuum.
		 */
		public static final String VACUUM = "VACUUM";
		/**
		 * One of the three categories for which supportAlertsWithLogData is true without the
		 * indicator feature.
		 */
		public static final String IMPACT_BARACUS_2 = "IMPACT_BARACUS_2";
		/**
		 * Not tested by supportAlertsWithLogData, so MK models report false there.
		 */
		public static final String IMPACT_BARACUS_PLUS = "IMPACT_BARACUS_PLUS";
		/**
		 * Tested by supportAlertsWithLogData; used by the three GDS 550/750 wrench entries.
		 */
		public static final String IMPACT_WRENCH_FALCON = "IMPACT_WRENCH_FALCON";
		/**
		 * Tested by supportAlertsWithLogData; shares ELO 16072335LG with the IMPACT_HULK entries.
		 */
		public static final String IMPACT_OPTIMUS = "IMPACT_OPTIMUS";
		public static final String IMPACT_HAWKEYE = "IMPACT_HAWKEYE";
		public static final String CIRCULAR_SAW_C = "CIRCULAR_SAW_C";
		public static final String CIRCULAR_SAW_GC = "CIRCULAR_SAW_GC";
		public static final String IMPACT_THOR = "IMPACT_THOR";
		/**
		 * Used only by the three corded GSH 14 C entries.
		 */
		public static final String DEMOLITION_HAMMER = "DEMOLITION_HAMMER";

	}


}
