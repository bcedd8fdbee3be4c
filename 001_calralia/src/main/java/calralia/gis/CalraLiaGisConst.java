/*
 * Holds the shared constants of the GIS layer: projection-type codes, comparison-operator codes,
 * tile-layer and map-driver names, toolbar and action-button ids, property and settings keys, unit
 * names, and well-known-text coordinate-system definitions. Nothing here is computed beyond
 * literals and one Color. Most members are String keys that other code matches as text, so
 * changing a value silently breaks any lookup, property read or component id built on it. The int
 * codes are unique only within their own group: projection types are 0 and 1, operators run from
 * -1 to 4. Two double fields are not final, so a change made at run time is seen by every user of
 * the class.
 */
package calralia.gis;

import java.awt.Color;

/**
 * 公共层 常量类
 *
 */
public class CalraLiaGisConst {

    /**
     * 电子地图 MapId 同步 的轮询时间
     */
    public static final int SYNCHRONIZE_STEP = 10;

    /**
     * 墨卡托投影 ProjectionType : 0
     */
    public static final int PROJECTIONTYPE_MERCATOR = 0;

    /**
     * EPSG:4326投影类型 1
     */
    public static final int PROJECTIONTYPE_4326 = 1;

    /**
     * 默认得到图片时用来存储图片的文件路径
     */
    public static final String OUTPUTIMAGE_PATH_DEFAULT = "outputimage_path_default";

    /**
     * 地图文件缓存Cache上限大小 : tchace.uplimit
     */
    public static final String TCACHE_UPLIMIT = "tchace.uplimit";

    /**
     * Names for the tile-map layers. They are a separate set from the MAPDRIVER_ names further
     * down. For example, the Google road layer is "GoogleMapLayer" here but "GoogleMap" as a
     * driver. Code that maps one set to the other has to hold both strings explicitly rather than
     * derive one from the other.
     */
    public static final String TILEMAP_LAYERNAME_GOOGLEMAPLAYER = "GoogleMapLayer";
    /**
     * The layer name is spelled "Statellite", and it must be used exactly as written. Any code
     * that compares layer names does so against this literal text.
     */
    public static final String TILEMAP_LAYERNAME_GOOGLESTATELLITELAYER = "GoogleStatelliteLayer";
    public static final String TILEMAP_LAYERNAME_GOOGLETERRAINLAYER = "GoogleTerrainLayer";
    /**
     * The OpenStreetMap layer name is the full words plus "Layer". Its driver counterpart,
     * MAPDRIVER_OSM, is the bare "OpenStreetMap".
     */
    public static final String TILEMAP_LAYERNAME_OSMLAYER = "OpenStreetMapLayer";
    /**
     * The MapAbc layer name ends in "Layer" like most of its siblings. Its driver constant,
     * MAPDRIVER_MAPABC, is "MapAbc", with a different capital letter.
     */
    public static final String TILEMAP_LAYERNAME_MAPABC = "MapabcLayer";
    /**
     * This is the only layer name with a space and a "!" in it. It is also not the same text as
     * MAPDRIVER_YAHOOMAP ("Yahoo!Map"), so a comparison that ignores spacing or mixes the two sets
     * will fail.
     */
    public static final String TILEMAP_LAYERNAME_YAHOOMAP = "Yahoo! map";

    /**
     * 显示线颜色
     */
    public static final String TILEMAP_GRID_COLOR = "tile.grid.color";

    /**
     * 显示瓦片网格线是否边框
     */
    public static final String TILEMAP_GRID_VISIBLE = "tile.grid.visible";

    /**
     * 中心点是否显示
     */
    public static final String TILEMAP_CENTERPOINT_VISIBLE = "tile.centerpoint.visible";

    /**
     * 显示瓦片网格线里面的信息
     */
    public static final String TILEMAP_GRID_TILETIPS_VISIBLE = "tile.grid.tiletips.visible";

    /**
     * 瓦片网格信息颜色
     */
    public static final String TILEMAP_GRID_TILETIPS_COLOR = "tile.grid.tiletips.color";

    /**
     * 吸血鬼进程的DELAY :vampire.delay
     */
    public static final String TILEMAP_VAMPIRE_DELAY = "vampire.delay";

    /**
     * 吸血鬼进程在serverbox上缓存的标志文件目录名：localecache
     */
    public static final String TILEMAP_LOCALE_FLAG = "localecache";

    /**
     * 图层导出的default setting :default.outputsetting
     */
    public static final String DEFAULT_DATABOX_OUTPUTSETTING = "default.outputsetting";

    /**
     * 小数位数 : decimal.precision
     */
    public static final String DECIMAL_PRECISION = "decimal.precision";

    /**
     * 网格最小显示精度 : grid.visible.precision
     */
    public static final String GRID_VISIBLE_PRECISION = "grid.visible.precision";

    /**
     * 图层Geoserver : GeoServer
     */
    public static final String MAPDRIVER_GEOSERVER = "GeoServer";

    /**
     * 图层Geoserver缓存 : GeoServer.cache
     */
    public static final String MAPDRIVER_GEOSERVER_CACHE = "GeoServer.cache";
    /**
     * 图层MapAbc : MapAbc
     */
    public static final String MAPDRIVER_MAPABC = "MapAbc";

    /**
     * IP后面默认带的后缀
     */
    public static final String MAPDRIVER_GEOSERVER_POSTFIX = "/geoserver/wms?";
    /**
     * This postfix parallels MAPDRIVER_GEOSERVER_POSTFIX but adds the "gwc/service" path segment.
     * Appended after a host and port it gives "host:port/geoserver/gwc/service/wms?". The trailing
     * "?" means request parameters can be concatenated straight after it without another
     * separator.
     */
    public static final String MAPDRIVER_GEOSERVER_CACHE_POSTFIX = "/geoserver/gwc/service/wms?";

    /**
     * CalraLia图层WFS查询服务的Ip端口地址 : wfs.url
     */
    public static final String WFSQUERY_SERVER_URL = "wfs.url";

    /**
     * 独立查询图层名
     */
    public static final String WFSQUERY_LAYER_NAME = "wfs.layername";

    /**
     * 图层ArcGis : ArcGis
     */
    public static final String MAPDRIVER_ARCGIS = "ArcGis";

    /**
     * 图层MapInfo : MapInfo
     */
    public static final String MAPDRIVER_MAPINFO = "MapInfo";

    /**
     * 在线图层Google Maps :GoogleMap
     */
    public static final String MAPDRIVER_GOOGLE_MAP = "GoogleMap";

    /**
     * 在线图层Google Maps 地面图:GoogleMap.Terrain
     */
    public static final String MAPDRIVER_GOOGLE_MAP_TERRAIN = "GoogleMap.Terrain";

    /**
     * 在线图层Google Maps 卫星图:Google.Statellite
     */
    public static final String MAPDRIVER_GOOGLE_STATELLITE = "Google.Statellite";

    /**
     * 在线图层OpenStreetMap Maps :OpenStreetMap
     */
    public static final String MAPDRIVER_OSM = "OpenStreetMap";

    /**
     * 在线图层Yahoo!Map :Yahoo!Map
     */
    public static final String MAPDRIVER_YAHOOMAP = "Yahoo!Map";

    /**
     * A fixed, fully opaque color with red 153, green 179 and blue 204, shared by every user of
     * the class. Because java.awt.Color is immutable, sharing the single static instance is
     * harmless.
     */
    public static final Color GOOGLE_COLOR = new Color(153, 179, 204);

    /**
     * googlemap 版本信息 :googlemap.version
     *
     */
    public static final String GOOGLEMAP_VERSION = "googlemap.version";

    /**
     * Settings key for the Google satellite map version, companion to GOOGLEMAP_VERSION. The key
     * text reads "statelite", and settings files must spell it the same way or the lookup finds
     * nothing.
     */
    public static final String GOOGLEMAP_STATELITE_VERSION = "googlemap.statelite.version";

    /**
     * Settings key for the Google terrain map version. Together with GOOGLEMAP_VERSION and the
     * satellite key, it lets each of the three Google layers carry its own version value.
     */
    public static final String GOOGLEMAP_TERRAIN_VERSION = "googlemap.terrain.version";

    /**
     * googlemap 本地化参数 :googlemap.locale
     */
    public static final String GOOGLEMAP_LOCALE = "googlemap.locale";


    /**
     * 地图缩小时 GIS主窗口的大小  宽度门限值,低于此值 显示鹰眼图层
     */
    public static final String MAPWINDOW_THRESHOLD_WIDTH = "map.window.threshold.width";

    /**
     * 地图缩小时 GIS主窗口的大小  高度门限值,低于此值 显示鹰眼图层
     */
    public static final String MAPWINDOW_THRESHOLD_HEIGHT = "map.window.threshold.height";

    /**
     * 鹰眼中优先用来传递飞线图的图层(在图层管理器中的名字) : map.overview.monitorlayer
     */
    public static final String MAPOVERVIEW_MONITOR_LAYER = "map.overview.monitorlayer";

    /**
     * LINK是否保持宽度 :link.keepwidth
     */
    public static final String LINK_KEEP_WIDTH = "link.keepwidth";

    /**
     * 基于ZOOMLEVEL的LINK WIDTH 设置 :link.originalwidth
     */
    public static final String LINK_ORIGINAL_WIDTH = "link.originalwidth";

    /**
     * viewport 限制条件  最右经度 :
     */
    public static final String EASTLONGITUDE = "eastlongitude";
    /**
     * viewport 限制条件  最左经度 :
     */
    public static final String WESTLONGITUDE = "westlongitude";
    /**
     * viewport 限制条件  最顶部纬度 :
     */
    public static final String NORTHLATITUDE = "northlatitude";
    /**
     * viewport 限制条件  最底部纬度 :
     */
    public static final String SOUTHLATITUDE = "southlatitude";
    /**
     * viewport
     */
    public static final String NETWORK_VIEWPORT = "viewport";
    /**
     * distance property
     */
    public static final String DISTANCE = "distance";

    /**
     * 缓冲区块上限 :buffer_block_limit
     */
    public static final String BUFFER_BLOCK_LIMIT = "buffer_block_limit";

    /**
     * no map :nomap
     */
    public static final String NO_MAP = "nomap";

    /**
     * 电子地图放入Box中的 网元配置文件名
     */
    public static final String OVERVIEW_SETTING_WITHELEMENTS = "gis.overview.setting";

    /**
     * 取地图块的大小，显示效果应该和视图Window中相同(适用于不缓存地图块时) : grab_buffer
     */
    public static final String GRAB_BUFFER = "grab_buffer";

    /**
     * distance mark color
     */
    public static final String DISTANCE_MARK_COLOR = "distance.mark.color";

    /**
     * 放大缩小后退前进的层数上限 : zoombackforwardlimit
     */
    public static final String BACKANDFORWARDLIMIT = "zoombackforwardlimit";

    /**
     * 拓扑的同步步长  asynchronize_num
     */
    public static final String ASYNCHRONIZE_NUM = "asynchronize_num";

    /**
     * 无条件
     */
    public static final int OPERATOR_NULL = -1;
    /**
     * 小于等于
     */
    public static final int OPERATOR_LESSOREQUAL = 0;
    /**
     * 小于
     */
    public static final int OPERATOR_LESS = 1;
    /**
     * 大于
     */
    public static final int OPERATOR_GREATER = 2;
    /**
     * 大于等于
     */
    public static final int OPERATOR_GREATEROREQUAL = 3;
    /**
     * 等于
     */
    public static final int OPERATOR_EQUAL = 4;

    /**
     * 放大镜区域窗口是否实时update:magnifier.realtime.update
     */
    public static final String MAGNIFIER_REALTIME_UPDATE = "magnifier.realtime.update";

    /**
     * scalebar 颜色 scalebar_color
     */
    public static final String SCALEBAR_COLOR = "scalebar_color";

    /**
     * 标尺颜色 scalebar_mark_color
     */
    public static final String SCALEBAR_MARK_COLOR = "scalebar_mark_color";

    /**
     * 标尺字体 scalebar_mark_font
     */
    public static final String SCALEBAR_MARK_FONT = "scalebar_mark_font";

    /**
     * 网格颜色 grid_color
     */
    public static final String GRID_COLOR = "grid_color";

    /**
     * 大地图网格的字体 grid_mark_font
     */
    public static final String GRID_MARK_FONT = "grid_mark_font";

    /**
     * 要素编码 feature_id
     */
    public static final String FEATURE_ID = "feature_id";

    /**
     * 要素地理坐标 element.geocoordinates
     */
    public static final String ELEMENT_GEOCOORDINATE = "element.geocoordinates";

    /**
     * ElEMENT的 地理坐标值 geocoordinates
     */
    public static final String GEOCOORDINATE = "geocoordinates";

    /**
     * 要素的BOUNDS shape_bounds
     */
    public static final String SHAPE_BOUNDS = "shape_bounds";

    /**
     * 经度 longitude
     */
    public static final String LONGITUDE = "longitude";

    /**
     * 纬度 latitude
     */
    public static final String LATITUDE = "latitude";

    /**
     * map toolbar label显示的电子地图缩放实际比例值 gis scale
     */
    public static final String SCALE = "GisScale";

    /**
     * 现在电子地图的级别数 ZoomLevel
     */
    public static final String ZOOMLEVEL = "ZoomLevel";

    /**
     * pan released cursor
     */
    public static final String PAN_CURSOR_RELEASE = "pan_release";
    /**
     * pan pressed cursor
     */
    public static final String PAN_CURSOR_PRESSED = "pan_pressed";
    /**
     * zoom in cursor
     */
    public static final String ZOOMIN_CURSOR = "zoomin";
    /**
     * zoom out cursor
     */
    public static final String ZOOMOUT_CURSOR = "zoomout";
    /**
     * reset cursor
     */
    public static final String RESET_CURSOR = "reset";
    /**
     * query cursor
     */
    public static final String QUERY_CURSOR = "query";

    /**
     * tree 上layer name 前面的名称
     */
    public static final String LAYER_NAME = "Layer Name:";

    /**
     * Layer 可见比例 visible scale
     */
    public static final String VISIBLE_SCALE = "visible_scale";

    /**
     * feature 上的图标 label image
     */
    public static final String LABEL_IMAGE = "label_image";

    /**
     * gis selected feature 的边框shape :calralia.selectedfeature.shape
     */
    public static final String SELECTEDFEATURE_SHAPE = "calralia.selectedfeature.shape";

    /**
     * 后退错误信息 ：error_zoomback
     */
    public static final String ERROR_ZOOMBACK = "error_zoomback";

    /**
     * 无图层错误信息 :error_noimagelayer
     */
    public static final String ERROR_NOIMAGELAYER = "error_noimagelayer";

    /**
     * DataBox GisStandToolBar 中toolbar的id标识
     */
    public static final String TOOLBAR_GISSTAND = "GisStandToolbar";

    /**
     * DataBox GisEdit 中toolbar的id标识
     */
    public static final String TOOLBAR_GISEDIT = "GisEdit";

    /**
     * DataBox TileGisClient 中toolbar的id标识
     */
    public static final String TOOLBAR_TILECLIENT = "TileGisClientToolbar";

    /**
     * GisStandToolBar中距离测量button的id
     */
    public static final String ACTIONBUTTON_DISTANCE = "GisDistanceButton";

    /**
     * 导出图片button的id
     */
    public static final String ACTIONBUTTON_OUTPUTIMAGE = "GisOutputImageButton";

    /**
     * GIS地图放大镜打开关闭
     */
    public static final String ACTIONBUTTON_LOUPE = "GisLoupe";

    /**
     * 距离测量后的弹出菜单：popup.after.measuringdistance
     */
    public static final String POPUP_AFTER_MEASURINGDISTANCE = "popup.after.measuringdistance";

    /**
     * 底图匹配：popup.after.matching
     */
    public static final String POPUP_AFTER_MATCHING = "popup.after.matching";

    /**
     * 确定键
     */
    public static final String ACTIONBUTTON_OK = "ok";

    /**
     * 取消键
     */
    public static final String ACTIONBUTTON_CANCEL = "cancel";

    /**
     * GIS打印button的id
     */
    public static final String ACTIONBUTTON_PRINT = "GisPrintButton";

    /**
     * GIS打印预览button的id
     */
    public static final String ACTIONBUTTON_PRINT_PREVIEW = "GisPrintPreviewButton";

    /**
     * GisStandToolBar中Zoomin button的id
     */
    public static final String ACTIONBUTTON_ZOOMIN = "GisZoomin";

    /**
     * Action id for zooming in by a dragged rectangle, a sibling of ACTIONBUTTON_ZOOMIN. The two
     * ids differ, so a button registered under one will not be found under the other.
     */
    public static final String ACTIONBUTTON_ZOOMINBYRECTANGLE = "GisZoominByRectangle";
    /**
     * GisStandToolBar中ZoomOut button的id
     */
    public static final String ACTIONBUTTON_ZOOMOUT = "GisZoomout";
    /**
     * GisStandToolBar中Pan button的id
     */
    public static final String ACTIONBUTTON_PAN = "GisPan";
    /**
     * GisStandToolBar中Reset button的id
     */
    public static final String ACTIONBUTTON_RESET = "GisReset";
    /**
     * GisStandToolBar中Overview button的id
     */
    public static final String ACTIONBUTTON_OVERVIEW = "GisOverview";
    /**
     * GisStandToolBar中Query button的id
     */
    public static final String ACTIONBUTTON_QUERY = "GisQuery";
    /**
     * 底图放大到极限时返回上层调用的ZoomBack
     */
    public static final String ACTIONBUTTON_ZOOMBACK = "GisZoomback";
    /**
     * 底图地理校正 ：GisRevise
     */
    public static final String ACTIONBUTTON_REVISE = "GisRevise";
    /**
     * 底图匹配 ：GisMatch
     */
    public static final String ACTIONBUTTON_MATCH = "GisMatch";
    /**
     * GisEditToolBar中Default button的id
     */
    public static final String ACTIONBUTTON_DEFAULT = "GisDefault";
    /**
     * PrintPanel Property Name
     */
    public static final String PRINT_PANEL = "PrintPanel";

    /**
     * PrintPreview Property Name
     */
    public static final String PRINT_PREVIEW = "PrintPreview";

    /**
     * print类中JOptionPane弹出的框中信息 id
     */
    public static final String KEY_NUMBER_INFO = "EnterNumber";

    /**
     * 出图模式，edit单页 还是多页输出模式
     */
    public static final String PRINT_PAGE_LAYOUT = "pagelayout";
    /**
     * 出图模式，edit单页 还是多页输出模式中多页时使用的edit每行和每列的值
     */
    public static final String PRINT_PAGE_MATRIX = "pageMatrix";

    /**
     * Portrait
     */
    public static final String PRINT_PORTRAIT = "Portrait";

    /**
     * landscape
     */
    public static final String PRINT_LANDSCAPE = "Landscape";

    /**
     * row
     */
    public static final String ROW = "row";

    /**
     * column
     */
    public static final String COLUMN = "column";

    /**
     * 数据错误的颜色提醒
     */
    public static final String NUMBER_ERR_COLOR = "NUMBER_ERR_COLOR";

    // --------------------------------------------------------------------------------
    /*
     * GisLayer 上的 client property 声明
     */
    /**
     * gis Element 的viewport 属性
     */
    public static final String CLIENTPROPERTY_VIEWPORT = "viewport";

    /**
     * geometry 的点 类型
     */
    public static final String GEOMETRY_TYPE_POINT = "Point";

    /**
     * geometry 的线类型 :MultiLineString （多段线)
     */
    public static final String GEOMETRY_TYPE_MULTILINE = "MultiLineString";

    /**
     * geometry 的面 类型 :MultiPolygon (多个区域)
     */
    public static final String GEOMETRY_TYPE_MULTIPOLYGON = "MultiPolygon";

    /**
     * 图片的保存格式
     */
    public static final String[] RASTER_FORMAT = {"jpeg", "jpg", "png",
        "gif", "bmp"};

    /**
     * 图像 采坐标系标注 : imagecorrector
     */
    public static final String IMAGECORRECTOR = "imagecorrector";

    //------------------单位常量定义算法使用-------------------------------
    /**
     * 单位：厘米
     */
    public static final String UNIT_CENTIMETER = "centimeter";
    /**
     * 米
     */
    public static final String UNIT_METER = "meter";
    /**
     * 公里
     */
    public static final String UNIT_KILOMETER = "kilometer";
    /**
     * 英尺
     */
    public static final String UNIT_FEET = "feet";
    /**
     * 英里
     */
    public static final String UNIT_MILE = "mile";

    /**
     * element 原来画线的shape
     */
    public static final String ORIGINAL_SHAPE = "gis_original_shape";
    /**
     * Well-known text for a geographic coordinate system on the Xian 1980 datum. Its ellipsoid has
     * semi-major axis 6378140.0 m and inverse flattening 298.257. Angles are in degrees, where the
     * factor 0.017453292519943295 is pi/180 radians per degree. Axis order is longitude east, then
     * latitude north, so coordinates are read as (lon, lat) and not (lat, lon).
     */
    public static final String XIAN =
            "GEOGCS[\"Xian 1980\",DATUM[\"Xian_1980\",SPHEROID[\"Xian 1980\", 6378140.0, 298.257, AUTHORITY[\"EPSG\",\"7049\"]],AUTHORITY[\"EPSG\",\"6610\"]],PRIMEM[\"Greenwich\", 0.0, AUTHORITY[\"EPSG\",\"8901\"]],UNIT[\"degree\", 0.017453292519943295],AXIS[\"Lon\", EAST],AXIS[\"Lat\", NORTH],AUTHORITY[\"EPSG\",\"4610\"]]";
    /**
     * Projected well-known text that puts a Transverse Mercator projection on top of the XIAN
     * geographic system, with central meridian 117 degrees and scale factor 1.0. The false easting
     * of 20500000 m prefixes the zone number 20 onto the usual 500000 m offset. For example, a
     * point on the 117 degree meridian gets x = 20500000, and points west of it get smaller x
     * values. Output units are metres, axes east then north.
     */
    public static final String XIAN_ZONE20 =
            "PROJCS[\"Xian 1980 / Gauss-Kruger zone 20\",GEOGCS[\"Xian 1980\",DATUM[\"Xian_1980\",SPHEROID[\"Xian 1980\", 6378140.0, 298.257, AUTHORITY[\"EPSG\",\"7049\"]],AUTHORITY[\"EPSG\",\"6610\"]],PRIMEM[\"Greenwich\", 0.0, AUTHORITY[\"EPSG\",\"8901\"]],UNIT[\"degree\", 0.017453292519943295],AXIS[\"Lon\", EAST],AXIS[\"Lat\", NORTH],AUTHORITY[\"EPSG\",\"4610\"]],PROJECTION[\"Transverse_Mercator\"],PARAMETER[\"central_meridian\", 117.0],PARAMETER[\"latitude_of_origin\", 0.0],PARAMETER[\"scale_factor\", 1.0],PARAMETER[\"false_easting\", 20500000.0],PARAMETER[\"false_northing\", 0.0],UNIT[\"m\", 1.0], AXIS[\"x\", EAST],AXIS[\"y\", NORTH],AUTHORITY[\"EPSG\",\"2334\"]]";
    /**
     * Projected WKT for an Albers conic equal-area projection using the same Xian 1980 geographic
     * system, central meridian and false offsets as XIAN_ZONE20. Albers takes no scale factor;
     * its cone cuts the earth along the standard parallels 25° and 47° north, and its origin lies
     * on the equator.
     */
    public static final String Albers_Conic_Equal_Area =
            "PROJCS[\"Xian 1980 / Albers Conic Equal Area\",GEOGCS[\"Xian 1980\",DATUM[\"Xian_1980\",SPHEROID[\"Xian 1980\", 6378140.0, 298.257, AUTHORITY[\"EPSG\",\"7049\"]],AUTHORITY[\"EPSG\",\"6610\"]],PRIMEM[\"Greenwich\", 0.0, AUTHORITY[\"EPSG\",\"8901\"]],UNIT[\"degree\", 0.017453292519943295],AXIS[\"Lon\", EAST],AXIS[\"Lat\", NORTH],AUTHORITY[\"EPSG\",\"4610\"]],PROJECTION[\"Albers_Conic_Equal_Area\"],PARAMETER[\"central_meridian\", 117.0],PARAMETER[\"latitude_of_origin\", 0.0],PARAMETER[\"standard_parallel_1\", 25.0],PARAMETER[\"standard_parallel_2\", 47.0],PARAMETER[\"false_easting\", 20500000.0],PARAMETER[\"false_northing\", 0.0],UNIT[\"m\", 1.0], AXIS[\"x\", EAST],AXIS[\"y\", NORTH]]";
    /**
     * Projected well-known text for an orthographic projection centred on 110 degrees east at the
     * equator. Its semi_major and semi_minor parameters are both 6378137.0, which describes a
     * sphere. It reuses the 20500000 m false easting of XIAN_ZONE20, so x values fall in the same
     * numeric range as that zone. The string is not derived from XIAN, so edits to XIAN do not
     * carry over to it.
     */
    public static final String ORTHOGONIC =
            "PROJCS[\"Xian 1980 / Orthogonic\",GEOGCS[\"Xian 1980\",DATUM[\"Xian_1980\",SPHEROID[\"Xian 1980\", 6378140.0, 298.257, AUTHORITY[\"EPSG\",\"7049\"]],AUTHORITY[\"EPSG\",\"6610\"]],PRIMEM[\"Greenwich\", 0.0, AUTHORITY[\"EPSG\",\"8901\"]],UNIT[\"degree\", 0.017453292519943295],AXIS[\"Lon\", EAST],AXIS[\"Lat\", NORTH],AUTHORITY[\"EPSG\",\"4610\"]],PROJECTION[\"Orthographic\"],PARAMETER[\"semi_major\", 6378137.0],PARAMETER[\"semi_minor\", 6378137.0],PARAMETER[\"central_meridian\", 110.0],PARAMETER[\"latitude_of_origin\", 0.0],PARAMETER[\"scale_factor\", 1.0],PARAMETER[\"false_easting\", 20500000.0],PARAMETER[\"false_northing\", 0.0],UNIT[\"m\", 1.0], AXIS[\"x\", EAST],AXIS[\"y\", NORTH],AUTHORITY[\"EPSG\",\"2334\"]]";
    /**
     * Projected well-known text for a Mercator_1SP projection on WGS 84. It has central meridian
     * 0, scale 1.0 and no false offsets, so longitude 0, latitude 0 maps to (0, 0). Along the
     * equator, x grows by the semi-major axis times the longitude in radians. For example, 1
     * degree east gives 6378137 × 0.0174533, about 111319 m. This is the only definition here on
     * WGS 84 rather than Xian 1980.
     */
    public static final String MERCATOR =
            "PROJCS[\"WGS84 / Simple Mercator\",GEOGCS[\"WGS 84\", DATUM[\"WGS_1984\",SPHEROID[\"WGS_1984\", 6378137.0, 298.257223563]],PRIMEM[\"Greenwich\", 0.0],UNIT[\"degree\", 0.017453292519943295],AXIS[\"Lon\", EAST], AXIS[\"Lat\", NORTH]],PROJECTION[\"Mercator_1SP\"], PARAMETER[\"central_meridian\", 0.0], PARAMETER[\"scale_factor\", 1.0], PARAMETER[\"false_easting\", 0.0],PARAMETER[\"false_northing\", 0.0],UNIT[\"m\", 1.0],AXIS[\"x\", EAST],AXIS[\"y\", NORTH],AUTHORITY[\"EPSG\",\"41001\"]]";

    /**
     * 在tilemap的情况下，TILE_MAP的 大图框只有在达到某个SCALE值才显示，否则就画一个拓扑图用的和正常图片一样大小的 图标来显示
     */
    public static double OVERVIEW_ELEMENT_SCALE = 3;

    /**
     * offset的步幅
     */
    public static double ZOOMOUT_STEP_SCALE = 50;

    /**
     * Creating an instance gives nothing useful, because every member is static. Callers read the
     * values through the class name, and an instance carries no state of its own.
     */
    public CalraLiaGisConst() {
    }

    /**
     * Marker text tied by name to zoom synchronization. The value has a hyphen at each end, so
     * code that searches for, splits on or strips this marker must use the whole string, hyphens
     * included. A partial match such as "calralia.gis.level" alone would not line up with it.
     */
    public static final String MARK_SYNCHORNIZE_ZOOM = "-calralia.gis.level-";
}
