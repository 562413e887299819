package com.zalrilio.free.medapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfWriter;
import com.zalrilio.free.medapp.ImageActivity;
import com.zalrilio.free.medapp.R;
import com.zalrilio.free.medapp.adapter.ImageAdapter;
import com.zalrilio.free.medapp.dialog.MyDialog;
import com.zalrilio.free.medapp.entity.ConsultationVO;
import com.zalrilio.free.medapp.entity.ImageVO;
import com.zalrilio.free.medapp.entity.PatientVO;
import com.zalrilio.free.medapp.entity.RendezVousVO;
import com.zalrilio.free.medapp.service.ConsultationService;
import com.zalrilio.free.medapp.service.ImageService;
import com.zalrilio.free.medapp.service.PatientService;
import com.zalrilio.free.medapp.service.RendezVousService;
import com.zalrilio.free.medapp.util.goToActivity;
import com.zalrilio.free.medapp.utils.UtilsPrivate;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Screen for creating, viewing and editing one consultation. The "role" extra ("create" or
 * "update") picks the mode, and the "from" extra decides where back() goes.
 */
public class ConsultationActivity extends Activity implements
		View.OnClickListener {
	
	/**************************************************************
	 * **************************** VAR **************************
	 **************************************************************/
	// Id Activity 
	private static final String TAG = "ConsultationActivity";
	// les services
	private ConsultationService consultationService = null;
	private RendezVousService rendezVousService = null;
	private ImageService imageService = null;
	private PatientService patientService;
	// Role
	private String role = null;
	// intent
	private Intent intent = null;
	private Object fromObj;
	/**
	 * Static, so the list outlives one instance of this screen. initElementView replaces it on
	 * every onCreate, so images from an earlier consultation do not carry over.
	 */
	public static List<ImageVO> imagesVOs = new ArrayList<ImageVO>();
	/**
	 * Static like imagesVOs. It is rebuilt each time the list changes and cleared in
	 * initElementView.
	 */
	public static ImageAdapter imgAdpt=null;
	// image path to load
	private static int RESULT_LOAD_IMAGE = 1;
	/**
	 * Only used with PNG compression. PNG is lossless, so Android ignores this quality value and 0
	 * does not degrade the image.
	 */
	private static int IMAGE_QUALITY=0;
	// champs
	private AutoCompleteTextView autoCompleteTextView;
	private TextView textViewFullName;
	private TextView textViewBtnDiagnostique;
	private TextView textViewBtnExamen;
	private TextView textViewBtnPrescription;
	private TextView textViewDate;
	private EditText editTextCas;
	private EditText editTextDiagnostique;
	private EditText editTextNote;
	private EditText editTextPrescription;
	private EditText editTextFacture;
	// grid view des images
	private GridView gridViewAdd;
	//--
	private ImageButton imageButtonEditDate;
	// mon objet de DB
	private ConsultationVO consultationVO;
	private RendezVousVO rendezVousVO;
	private PatientVO patientVO;
	// les listes
	private ArrayAdapter<PatientVO> patientArrayAdapter;
	// View
	private final Activity activity = this;
	// les boutons
	private Button buttonDelete;
	private Button buttonEdit;
	private Button buttonCancel;
	private Button buttonAddPatient;
	private Button imageButtonAddPicture;
	private Button buttonSave;
	private ImageButton imageButtonPdf;
	//
	// month et year pour DATE PICKER
	private int myDay; // Current day in month
	private int myMonth; // Current month in year
	private int myYear; // Current year
	private Date date;
	/**
	 * Shared by buildDate and editDate. Months follow Calendar numbering, where January is 0.
	 */
	final Calendar calendar = Calendar.getInstance();	
	// image
	ImageView im;
	
	
	
	/**************************************************************
	 * ************************* LIFE CYCLE ***********************
	 **************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consultation);
		// init
		initServices();
		// init la vue
		initElementView();
	}
	
	
	/**************************************************************
	 * ***************************** METHODES **********************
	 **************************************************************/
	
	/*
	 * récuperer les parameters 
	 * un  role et
	 * un objet rdv 
	 * ou patient 
	 */
	private void initActivityParams() {
		
		// intent
		intent = getIntent();
		// role de la page de detail
		role = intent.getStringExtra("role");
		initMode();
	}
	
	
	
	/**
	 * "create" with a "from" object reads the rendezvous and patient extras. "update" reads the
	 * consultation and opens read-only. "create" with no "from" starts an empty form. An unknown
	 * role changes no mode.
	 */
	private void initMode() {
		if (role != null) {
			// back() compares this with RendezVousVO.class and PatientVO.class, so callers pass a
			// Class object as the "from" extra.
			fromObj = intent.getSerializableExtra("from");
			// si cree et from RENDEZVOUS ou PATIENT
			if (role.equals("create")
					&& fromObj != null) {
				// objet à recuperer selon le from 
					rendezVousVO = (RendezVousVO) intent.getSerializableExtra("rendvous");
					patientVO = (PatientVO) intent.getSerializableExtra("patient");
					changeToEditMode();
			// si update
			} else if (role.equals("update")) {
				consultationVO = (ConsultationVO) intent.getSerializableExtra("consultation");
				// afficher les données
				if (consultationVO != null) {
					// Skipped when the consultation extra is missing, but the screen still
					// switches to read-only mode.
					updateView();
				}
				changeToSaveMode();
			// si cree et from PAGE PRINCIPALE	
			}else if(role.equals("create")
					&&  fromObj == null){
				changeToEditMode();
			}
			// init patient
			updatePatientView();
		}
	}
	
	
	// init Patient elements
	private void updatePatientView(){
		// si le role est CREE
		// mode EDIT
		if (role.equals("create")) {
			// Only acts in create mode. The date defaults to now, and a rendezvous patient
			// replaces any patient passed separately.
			date = new Date();
			textViewDate.setText(UtilsPrivate.getDateFormatS1(date));
			// calendar construit selon une date
			buildDate(date);	
			// si un rdv est passé 
			if(rendezVousVO != null){
				textViewFullName.setText(rendezVousVO.getPatientVO().getfullName());
				patientVO = rendezVousVO.getPatientVO();
			}
			// si un patient est passé 
			if(patientVO != null){
				textViewFullName.setText(patientVO.getfullName());
				// patient name
				autoCompleteTextView.setVisibility(View.INVISIBLE);
				textViewFullName.setVisibility(View.VISIBLE);
			}else{
				// patient name
				autoCompleteTextView.setVisibility(View.VISIBLE);
				textViewFullName.setVisibility(View.INVISIBLE);

				// initialiser la liste de patient
				initListPatient();
			}
		}
	}
	
	/**
	 * Picking a suggestion sets patientVO. validateText later requires the typed text to equal
	 * that patient's full name, whatever its case: the suggestion shows the name as stored.
	 */
	private void initListPatient() {
		// recuperation des listes
		List<PatientVO> patients = getListPatient();
		patientArrayAdapter = new ArrayAdapter<PatientVO>(this,
				android.R.layout.simple_list_item_1, patients);

		autoCompleteTextView.setAdapter(patientArrayAdapter);

		autoCompleteTextView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long rowId) {
						patientVO = (PatientVO) parent
								.getItemAtPosition(position);
						Toast toast = Toast.makeText(activity,
								patientVO.getfullName(), Toast.LENGTH_LONG);
						toast.show();
					}
				});
	}
	
	/**
	 * Returns an empty list when the service is missing or the query throws an SQLException.
	 */
	private List<PatientVO> getListPatient() {
		if (patientService != null) {
			try {
				return patientService.getAllPatient();
			} catch (SQLException e) {
				Log.e(TAG, "getListPatient" + e.getMessage());
				e.printStackTrace();
			}
		}
		return new ArrayList<PatientVO>();
	}
	
	
	/*
	 * construire un calendar en fonction 
	 * d'une date
	 */
	private void buildDate(Date myDate){
		// Copies the date into the shared calendar fields that editDate uses to preset the picker.
		// Example: 15 March gives myDay 15 and myMonth 2.
		calendar.setTime(myDate);
		myDay = calendar.get(Calendar.DAY_OF_MONTH);
		myMonth = calendar.get(Calendar.MONTH);
		myYear = calendar.get(Calendar.YEAR);
	}
	
	/**
	 * mettre à jour les données selon le role de
	 * la page de détail
	 */
	private void updateView() {
		// afficher le bouton EDIT
		buttonEdit.setVisibility(View.VISIBLE);
		// mettre à jour les champs
		String cas   = consultationVO.getCas();
		// Fills the fields from the consultation passed in. Null text fields are left as they are,
		// and images are loaded from the database into the shared list.
		String facture = String.valueOf(consultationVO.getFacture());
		String examen = consultationVO.getExamen();
		String diagno = consultationVO.getDiagnostique();
		String prescri =consultationVO.getPrescription();
		String patientName = consultationVO.getPatientVO().getfullName();
		// la date de la consultation est paser 
		date = consultationVO.getDate();
		
		try {
			imagesVOs=imageService.getImagesOfConsultation(consultationVO);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// calendar 
		buildDate(date);
		
		// mettre à jour les données
		if(cas != null && ! cas.isEmpty()){
			editTextCas.setText(cas);
		}
		if(facture != null && ! facture.isEmpty()){
			editTextFacture.setText(facture);
		}
		if(examen != null){
			editTextNote.setText(examen);
		}
		if(diagno != null){
			editTextDiagnostique.setText(diagno);
		}
		if(prescri != null){
			editTextPrescription.setText(prescri);
		}
		if(patientName != null && ! patientName.isEmpty()){
			textViewFullName.setText(patientName);
		}
		
		if(date != null){
			textViewDate.setText(UtilsPrivate.getDateFormatS2(date));
		}
		
		if(imagesVOs!= null && imagesVOs.size()>0){
			imgAdpt =new ImageAdapter(this,imagesVOs);
			gridViewAdd.setAdapter(imgAdpt);
			gridViewAdd.setOnItemClickListener(itemClickListener);
		}

	}
	/*
	 * initialiser les services
	 */
	private void initServices() {
		// les services
		if (consultationService == null) {
			// Each service is created only once, even if this method is called again.
			consultationService = new ConsultationService();
		}
		if (rendezVousService == null) {
			rendezVousService = new RendezVousService();
		}
		if (imageService == null) {
			imageService = new ImageService();
		}
		if (patientService == null) {
			patientService = new PatientService();
		}
	}
	
	/**
	 * initialiser tout les éléments de la vue
	 */
	private void initElementView(){
		// les bouttons
		buttonSave=(Button) findViewById(R.id.saveEditConsultationButton);
		buttonDelete=(Button) findViewById(R.id.deleteConsultationtButton);
		buttonEdit=(Button) findViewById(R.id.editConsultationButton);
		buttonCancel=(Button) findViewById(R.id.cancelEditConsultationButton);
		imageButtonEditDate=(ImageButton) findViewById(R.id.imageBtnEditDateConsultation);
		imageButtonAddPicture=(Button) findViewById(R.id.buttonAddPictureInConsultation);
		imageButtonPdf=(ImageButton) findViewById(R.id.imageButtonPdf);
		buttonAddPatient=(Button) findViewById(R.id.buttonAddPatientConsultation);
		// champs
		textViewFullName=(TextView) findViewById(R.id.textViewFullNameConsultation);
		textViewDate=(TextView) findViewById(R.id.textViewDateConsultation);
		autoCompleteTextView=(AutoCompleteTextView) findViewById(R.id.autoCompleteTextViewConsultation);
		textViewBtnDiagnostique=(TextView) findViewById(R.id.textViewDiagnostique);
		textViewBtnExamen=(TextView) findViewById(R.id.textViewNote);
		textViewBtnPrescription=(TextView) findViewById(R.id.textViewPrescription);
		// grid view to all add pict
		gridViewAdd=(GridView) findViewById(R.id.gridviewureAddPict);
	    // les @text View
		editTextCas=(EditText) findViewById(R.id.editTextCasConsultation);
		editTextDiagnostique=(EditText) findViewById(R.id.editTextDiagnostiqueConsultation);
		editTextNote=(EditText) findViewById(R.id.editTextNoteConsultation);
		editTextFacture=(EditText) findViewById(R.id.editTextFactureConsultation);
		editTextPrescription=(EditText) findViewById(R.id.editTextPresctriptionConsultation);
		// listener des picture View
		textViewBtnDiagnostique.setOnClickListener(this);
		textViewBtnExamen.setOnClickListener(this);
		textViewBtnPrescription.setOnClickListener(this);
		// listener des boutons
		buttonSave.setOnClickListener(this);
		buttonDelete.setOnClickListener(this);
		buttonEdit.setOnClickListener(this);
		buttonCancel.setOnClickListener(this);
		imageButtonEditDate.setOnClickListener(this);
		imageButtonAddPicture.setOnClickListener(this);
		buttonAddPatient.setOnClickListener(this);
		imageButtonPdf.setOnClickListener(this);
		// set visibility
		buttonAddPatient.setVisibility(View.INVISIBLE);
		// This reset must come before initActivityParams. In update mode, initActivityParams loads
		// the consultation's images into this list, and resetting afterwards would drop them.
		imagesVOs = new ArrayList<ImageVO>();
		imgAdpt=null;
		// récupérer les parameters
		initActivityParams();
	}
	
	
	// creation de la barre du menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.consultation, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		/*
		 * on utilise un switch
		 * en fonction on HOME BUTTON ou menu generale
		 */
		switch (item.getItemId()) {
			// page Liste des dossiers
			case R.id.consultation_itembtn_dossiers:
				// The list screens are opened with finish(), so this screen is not left underneath
				// them.
				goToActivity.goToListeDossierView(this, null);
				// terminer la vue
				this.finish();
				
				break;
			// page Liste des rendez -vous 
			case R.id.consultation_itembtn_rdvs:
				goToActivity.goToListRdvView(this, null);
				// terminer la vue
				this.finish();
	
				break;
			// idem BACK 
			case R.id.consultation_back_itembtn:
				back();
			break;
		default:
			break;
		}
		// Returns true for every item, including ids that no case handles.
		return true;
		}

	
	/**
	 * methode back
	 * terminer l 'activity 
	 * et ouvrer une autre en fonction 
	 */
	private void back(){
		// si null
		if(fromObj == null){
			// goto recdv selon la date
			goToActivity.goToListRdvView(this, null,date);
		}else{
		// si RendezVousVO fromObj	
		if(fromObj.equals(RendezVousVO.class)){
			// si update 
			if(role.equals("update")){
				// retour au rendez-vous selon la date de consultation
				goToActivity.goToListRdvView(this, null, consultationVO.getDate());
			}else if(role.equals("create")){
				// retour au rendez vous selon la date de rendez-vou
				goToActivity.goToListRdvView(this, null, rendezVousVO.getDate());
			}
		// si patientVO fromObj
		}else if(fromObj.equals(PatientVO.class)){
			// si update 
			if(role.equals("update")){
				// retour au patient 
				goToActivity.goToPatientView(this, PatientVO.class, "update", consultationVO.getPatientVO());
			}else if(role.equals("create")){
				// si un rendez vous est passé
				if(rendezVousVO != null){
					// on retourne au patient ayant un rendez vous
					goToActivity.goToPatientView(this, PatientVO.class, "update", rendezVousVO.getPatientVO());
				}else{ // on ne retour strictement à zero 
						goToActivity.goToListeDossierView(this, null);
				}
			}
		}
		}// --
		// terminer la vue
		this.finish();
	}
	
	/**
	 * onBackPressed
	 */
	@Override
	public void onBackPressed() {
		// pas de back
	}
	
	/**************************************************************
	 * ***************************** EVENT ***********************
	 **************************************************************/
	/**
	 *  onClick
	 *  code action en fonction du button cliké
	 *  
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// boutton de suppreesion
		case R.id.deleteConsultationtButton:
			deleteConsultation();
			break;
			// boutton d'edition
		case R.id.editConsultationButton:
			changeToEditMode();
			break;
			// boutton de cancel
		case R.id.cancelEditConsultationButton:
			cancelEdit();
			break;
			// boutton de save
		case R.id.saveEditConsultationButton:
			validateText();
			break;
		case R.id.buttonAddPatientConsultation:
			// si on peux encore ajouter  
			// un patient 
			checkLiteVersion();
			break;
		// boutton d'edition (image)	
		case R.id.imageBtnEditDateConsultation:
			editDate();			
			break;
		// boutton AddPicture
		case R.id.buttonAddPictureInConsultation:
			checkToAddPicture();
			break;
		// boutton PDF
		case R.id.imageButtonPdf:
			printPdf();
			break;
		// bouton Diagnostique est cliqué
		case R.id.textViewDiagnostique:
			changeMySelected(R.color.white,R.color.app_color,R.color.app_color,
					View.VISIBLE,View.INVISIBLE,View.INVISIBLE);
			break;
		// branch ordonance
		case R.id.textViewPrescription:
			changeMySelected(R.color.app_color,R.color.app_color,R.color.white,
					View.INVISIBLE,View.INVISIBLE,View.VISIBLE);
			break;
		// branch de Examen
		case R.id.textViewNote:
			changeMySelected(R.color.app_color,R.color.white,R.color.app_color,
					View.INVISIBLE,View.VISIBLE,View.INVISIBLE);
			break;
			
		}
	}
	
/**
 * Writes DoctorAPP/notice.pdf under external storage, replacing any earlier file of that name,
 * then asks a viewer app to open it. All errors are logged and the document is closed in finally.
 */
private void printPdf() {
		
		
		// create first document
		Document doc = new Document();

		try
		{
			
			// path
			String pathI = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DoctorAPP" ;
			File fileMkdir = new File(pathI);
			if (!fileMkdir.exists()) {
				fileMkdir.mkdirs();
			}
			Log.d("PDFCreator", "PDF Path: " + pathI);
			
			// File name : notice.pdf
			File file = new File(fileMkdir, "notice.pdf");
			FileOutputStream fOut = new FileOutputStream(file);

			PdfWriter.getInstance(doc, fOut);
			
			//open the document
			doc.open();
			

		    ///// TITLE 
		    Paragraph p1 = new Paragraph("Doctor Name Last Name");
		    // Title: 16 pt bold, left aligned. The address lines below share one plain font.
		    Font paraFontTitle= new Font(Font.NORMAL);
		    paraFontTitle.setSize(16);
		    paraFontTitle.setStyle(Font.BOLD);
		    p1.setAlignment(Paragraph.ALIGN_LEFT);
		    p1.setFont(paraFontTitle);
		    
		    //add paragraph to document	
		    doc.add(p1);
		    
		    // add empty
		    doc.add(Chunk.NEWLINE);
			
		    
		    ///// ADRESSE 1 ...
		    // DEBUT 
		    // un font commun pour tous les champs  
		    Font paraFont= new Font(Font.NORMAL);
		    
		    Paragraph p1Adrr1 = new Paragraph("Adresse Line 1");
			p1Adrr1.setAlignment(Paragraph.ALIGN_LEFT);
			p1Adrr1.setFont(paraFont);
			doc.add(p1Adrr1);
			
			Paragraph p1Adr2 = new Paragraph("Adresse Line 2");
			p1Adr2.setAlignment(Paragraph.ALIGN_LEFT);
			p1Adr2.setFont(paraFont);
			doc.add(p1Adr2);
			
			Paragraph pSpec = new Paragraph("Docotor Spécialité");
			pSpec.setAlignment(Paragraph.ALIGN_LEFT);
			pSpec.setFont(paraFont);
			doc.add(pSpec);
			
			Paragraph pTel = new Paragraph("Tél 00 00 00 00");
			pTel.setAlignment(Paragraph.ALIGN_LEFT);
			pTel.setFont(paraFont);
			doc.add(pTel);
			
			// ajout des 2 sauts de ligne
			doc.add(Chunk.NEWLINE);
			doc.add(Chunk.NEWLINE);
			
			
			// la consultation affichée et son patient
			PatientVO patient = consultationVO != null ? consultationVO.getPatientVO() : patientVO;
			// date
			Paragraph pDate = new Paragraph("Date " + UtilsPrivate.getDateFormatS1(date));
			pDate.setAlignment(Paragraph.ALIGN_RIGHT);
			pDate.setFont(paraFont);
			doc.add(pDate);
			
			// saut de ligne
			doc.add(Chunk.NEWLINE);
			
			
			// nom Prenom Patient  
			Paragraph pName = new Paragraph(patient != null ? patient.getfullName() : "");
			pName.setAlignment(Paragraph.ALIGN_RIGHT);
			pName.setFont(paraFont);
			doc.add(pName);
			
			// age Patient 
			Paragraph pAge = new Paragraph(getAge(patient));
			pAge.setAlignment(Paragraph.ALIGN_RIGHT);
			pAge.setFont(paraFont);
			doc.add(pAge);
			
			// ajout des saut de ligne
			doc.add(Chunk.NEWLINE);
			doc.add(Chunk.NEWLINE);
			
			
			// TITRE Prescription 
			doc.add(Chunk.NEWLINE);
			doc.add(Chunk.NEWLINE);
			Font paraFontPresct= new Font(Font.NORMAL);
			paraFontPresct.setSize(16);
			Paragraph pPres = new Paragraph("Prescription \n" + editTextPrescription.getText().toString() + " \n");
			pPres.setAlignment(Paragraph.ALIGN_LEFT);
			pPres.setFont(paraFontPresct);
			// Shifts the prescription block 100 points right of the left margin.
			pPres.setIndentationLeft(100);
			doc.add(pPres);
			
			// ajout des saut de ligne
			doc.add(Chunk.NEWLINE);
			doc.add(Chunk.NEWLINE);
			doc.add(Chunk.NEWLINE);
			doc.add(Chunk.NEWLINE);
			doc.add(Chunk.NEWLINE);
			
		
			// PARAGRAPH 2 
			Paragraph p2 = new Paragraph("This is an example of a simple paragraph");
			Font paraFont2= new Font(Font.NORMAL, 14.0f, Font.NORMAL, new java.awt.Color(Color.GREEN));
			p2.setAlignment(Paragraph.ALIGN_CENTER);
			p2.setFont(paraFont2);

			doc.add(p2);
			
			// image
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			Bitmap bitmap = BitmapFactory.decodeResource(getBaseContext().getResources(), R.drawable.remove_32);
			// The drawable is re-encoded as JPEG at quality 100 so iText can read it from bytes.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100 , stream);
			Image myImg = Image.getInstance(stream.toByteArray());
			myImg.setAlignment(Image.MIDDLE);
			
			//add image to document
			doc.add(myImg);
			
			//set footer
			Phrase footerText = new Phrase("This is an example of a footer");
			HeaderFooter pdfFooter = new HeaderFooter(footerText, false);
			doc.setFooter(pdfFooter);
			
			// load doc in a reader
			loadDocInReader(pathI + "/notice.pdf");
			
		} catch (DocumentException de) {
			Log.e("PDFCreator", "DocumentException:" + de);
		} catch (IOException e) {
			Log.e("PDFCreator", "ioException:" + e);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		finally
		{
			doc.close();
		}
	}

	/**
	 * L'âge du patient en années au jour de la consultation, vide sans date de naissance.
	 */
	private String getAge(PatientVO patient) {
		if (patient == null || patient.getDateDeNaissance() == null) {
			return "";
		}
		Calendar naissance = Calendar.getInstance();
		naissance.setTime(patient.getDateDeNaissance());
		Calendar jour = Calendar.getInstance();
		jour.setTime(date);
		int age = jour.get(Calendar.YEAR) - naissance.get(Calendar.YEAR);
		if (jour.get(Calendar.MONTH) * 100 + jour.get(Calendar.DAY_OF_MONTH)
				< naissance.get(Calendar.MONTH) * 100 + naissance.get(Calendar.DAY_OF_MONTH)) {
			age--;
		}
		return age + " ans";
	}

	private void loadDocInReader(String fileFinalpath) throws ActivityNotFoundException, Exception
	{
		// Nothing happens if the file is missing. A failure to start the viewer is logged and is
		// not passed to the caller.
		File file = new File(fileFinalpath);
		// Test if file exist
		if (file.exists()) 
		{
			// convert path to uri
			Uri filepath = Uri.fromFile(file);  
			// view Action
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// convert to PDF doc
			intent.setDataAndType(filepath, "application/pdf");
			// Flags
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			try
			{
				// start Activity
				startActivity(intent);
			}
			catch (Exception e) 
			{
				Log.e("error", ""+e);
			}
		}
	}
	
	/**
	 * methode changeMySelected
	 * couleurs des onglets et visibilité des champs
	 */
	@SuppressWarnings("deprecation")
	private void changeMySelected(int colordiag,int colorexam,int colorprescri,
			int diag,int exam,int prescrip){
		// change color
				textViewBtnDiagnostique
						.setBackgroundColor(getResources().getColor(colordiag));
				// The selected tab gets white and the others app_color. Only the matching text
				// field is visible, so the three tabs share one area.
				textViewBtnExamen
						.setBackgroundColor(getResources().getColor(colorexam));
				textViewBtnPrescription.setBackgroundColor(getResources().getColor(colorprescri));
				// affichage des champs
				editTextDiagnostique.setVisibility(diag);
				editTextNote.setVisibility(exam);
				editTextPrescription.setVisibility(prescrip);
	}
	
	
	/**
	 * methode checkToAddPicture
	 * nombre max d'image à 5
	 */
	private void checkToAddPicture(){
		// 
		if(imagesVOs != null && imagesVOs.size()>4){
			// size() > 4 allows at most five images; the sixth attempt only shows a message.
			Toast toast = Toast.makeText(this, getResources().getString(R.string.max_image_msg_label), Toast.LENGTH_LONG);
			toast.show();
		}else{
			// add picture
			addPicture();		
		}
	}
	
	private void addPicture() {
	Intent i = new Intent(
			Intent.ACTION_PICK,
			android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	// RESULT_LOAD_IMAGE (1) is the request code that onActivityResult checks.
	startActivityForResult(i, RESULT_LOAD_IMAGE);
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);

	try {
		// When an Image is picked
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
				&& null != data) {
			// Get the Image from data

			Uri selectedImage = data.getData();
			// Reads the file path from the gallery row so the picture can be decoded from disk at
			// reduced size.
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			// Get the cursor
			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			String picturePath;
			try {
				// Move to first row
				cursor.moveToFirst();

				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				picturePath = cursor.getString(columnIndex);
			} finally {
				cursor.close();
			}
			// load image as bitmap
			Bitmap bmp = ShrinkBitmap(picturePath, 500, 500);
	        ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// conversion de bitmap en tableau de byte
			bmp.compress(Bitmap.CompressFormat.PNG, IMAGE_QUALITY, baos);
			//stocker les images dans un liste d'ImageVO déjà existant
			ImageVO imageVO= new ImageVO();
			imageVO.setImage(baos.toByteArray());
			// The image is only kept in memory here. saveImages writes it to the database on the
			// next save.
			imagesVOs.add(imageVO);
			// une grid view qui va afficher les images
			imgAdpt=new ImageAdapter(this,imagesVOs);
			gridViewAdd.setAdapter(imgAdpt);
			gridViewAdd.setOnItemClickListener(itemClickListener);

			
		}

	} catch (Exception e) {
		
		e.printStackTrace();
	}

}


	
	
	/**
	 * recuperer la date du date picker 
	 * mettre à jour la TextView correspondante
	 */
	private void editDate(){
		// Months passed to and received from the picker are 0-based, like Calendar.MONTH.
		final DatePickerDialog dp = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view,
							int year, int monthOfYear, int dayOfMonth) {
						// The flag keeps a Cancel press from applying the date, even if the dialog
						// still calls this listener.
						if (!mIgnoreDateSet) {
							myDay = dayOfMonth;
							myMonth = monthOfYear;
							myYear = year;
							// set textView
							date = new Date();
							// conversion
							UtilsPrivate.updateMyDateS2(date,textViewDate, year, monthOfYear,dayOfMonth);

						}

					}
				}, calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH));
		dp.setButton(DatePickerDialog.BUTTON_NEGATIVE ,getString(R.string.annuler_label),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Sets the flag before passing the click to the dialog, so onDateSet
						// ignores the cancel.
						if (which == DialogInterface.BUTTON_NEGATIVE) {
							mIgnoreDateSet = true;
							dp.onClick(dialog, which);
							dp.hide();
						}
					}
				});
		dp.setButton(DatePickerDialog.BUTTON_POSITIVE,
				getString(R.string.enregistrer_label),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							// Clears the flag before delegating so the picked date is applied.
							mIgnoreDateSet = false;
							dp.onClick(dialog, which);
						}
					}
				});
		dp.setTitle(getString(R.string.date_label));
		if (date != null) {// afficher l'objet date dans le datepicker
			// When a date is known the picker shows it instead of the calendar's date, using the
			// day, month and year stored by buildDate or by an earlier pick.
			dp.updateDate(myYear, myMonth, myDay);
		}
		dp.setCanceledOnTouchOutside(false);
		dp.show();
	}
	/**
	 * True only between a Cancel press and the next Save press in the date dialog.
	 */
	private boolean mIgnoreDateSet = false;
	
	/**
	 *  validateText
	 *  la validation des données 
	 *  si elles satisfont le schéma de validation
	 */
	private void validateText(){
		// Reset errors.
		editTextCas.setError(null);
		// Every failing field gets an error, and focusView ends on the last one in check order
		// (name, cas, facture, date). The consultation is saved only if all checks pass.
		editTextFacture.setError(null);
		textViewDate.setError(null);
		autoCompleteTextView.setError(null);

			// cas 
        String cas = editTextCas.getText().toString();
        String factureMont=editTextFacture.getText().toString();
        String date=textViewDate.getText().toString();

		boolean cancel = false;
		View focusView = null;
		
		// name
		if (textViewFullName.getText().toString().isEmpty()
				|| textViewFullName.getText().toString() == null) {
			// Patient checks run only when no fixed name is shown. A typed name with no chosen
			// patient also reveals the add patient button.
			String nom = autoCompleteTextView.getText().toString();
			// patientvo
			if (patientVO == null) {
				autoCompleteTextView
						.setError(getString(R.string.error__patient_required));
				focusView = autoCompleteTextView;
				cancel = true;
				
				if (!TextUtils.isEmpty(nom)) {
					// proposer d'ajouter le patient
					// un boutton ADD
					buttonAddPatient.setVisibility(View.VISIBLE);
				}
			}
			// si nom nulle
			if (TextUtils.isEmpty(nom)) {
				autoCompleteTextView.setError(getString(R.string.error_field_required));
				focusView = autoCompleteTextView;
				cancel = true;
			}else if(patientVO != null && ! patientVO.getfullName().equalsIgnoreCase(nom)){
				autoCompleteTextView.setError(getString(R.string.error__patient_required));
				focusView = autoCompleteTextView;
				cancel = true;
			}
		}
		// cas
		if (TextUtils.isEmpty(cas)) {
			editTextCas.setError(getString(R.string.error_field_required));
			focusView = editTextCas;
			cancel = true;
		}
		//facture 
		if (TextUtils.isEmpty(factureMont)) {
			editTextFacture.setError(getString(R.string.error_field_required));
			focusView = editTextFacture;
			cancel = true;
		} else {
			try {
				Integer.parseInt(factureMont);
			} catch (NumberFormatException e) {
				editTextFacture.setError(getString(R.string.invalide_format_error));
				focusView = editTextFacture;
				cancel = true;
			}
		}
		// date 
		if (TextUtils.isEmpty(date)) {
			textViewDate.setError(getString(R.string.error_field_required));
			focusView = textViewDate;
			cancel = true;
		}
		
		if (cancel) {
			// There was an error; focus the last
			// form field with an error.
			focusView.requestFocus();
		} else {
			// les données sont valide
			// sauvergarder la consultation
			saveConsultation();
		}
	}
	
	
	/**
	 * methode saveConsultation
	 * enregistrement des données
	 * on voit s'il s agit du mode creation 
	 * ou du mode mise à jour
	 */
	private void saveConsultation() {
		// Both save paths catch their own SQL errors; each switches to read-only mode only once
		// the consultation is stored, else the form stays open for another try.
		if (role != null) {
			// si creer
				if (role.equals("create")) {
					// CREATE
					createNewConsultation();
				} else if (role.equals("update")) {
					// UPDATE
					updateConsultation();
				}
		}
	}
	
	/**
	 * updateConsultation
	 */
	private void updateConsultation() {
		// Does nothing if no consultation was loaded. Only images not yet tied to a consultation
		// are inserted.
		if (consultationVO != null) {
			// construction de l'object à sauvgarder en DB
			buildObj();

			
			// enregistrer la consultation en DB
			try {
				Log.v(TAG, "updatePatient");
				// update dans la DB
				consultationService.updateConsultation(consultationVO);
				
				if(imagesVOs!= null && imagesVOs.size()>0){
					saveImages();
				}

				// afficher un toast de success
				Toast toast = Toast.makeText(this, 
						getString(R.string.update_success_label),
						Toast.LENGTH_LONG);
				toast.show();
				// passer en mode SAUV
				changeToSaveMode();

			} catch (SQLException e) {
				Log.e(TAG, "updatePatient" + e.getMessage());
				e.printStackTrace();
			}

		}
	
	}
	/**
	 * createNewConsultation 
	 * creation d'une nouvelle consultation 
	 * en mode create
	 */
	private void createNewConsultation() {
		// initialiser la consultationVO
		consultationVO = new ConsultationVO();

		// construction de la consultation à sauvegarder en DB
		buildObj();
		// enregistrer la consultation en DB
		if (consultationService != null) {
			// The rendezvous is deleted only after the consultation is created. If creation
			// throws, the rendezvous stays.
			try {
				Log.v(TAG, "createNewConsultation");
				consultationService.createConsultation(consultationVO);
				// supprimer le rendez-vous passé 
				if(rendezVousVO != null){
					rendezVousService.deleteRendezVous(rendezVousVO);
				}
				// sauvgarder les images
				if(imagesVOs!= null && imagesVOs.size()>0){
					saveImages();
				}
				// afficher un toast de success
				Toast toast = Toast.makeText(this,
						getString(R.string.create_consultaion_success_label),
						Toast.LENGTH_LONG);
				toast.show();
				// après creation on agit selon UPDATE
				role="update";
				// passer en mode SAUV
				changeToSaveMode();
				
			} catch (SQLException e) {
				Log.e(TAG, "createNewPatient" + e.getMessage());
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * methode save Image
	 */
	private void saveImages(){
		// stocker toutes les images en DB
		for(ImageVO imageVO : imagesVOs){
			// si l'image n'as pas de consulaitonVO Associé
			try {
				// Images already tied to a consultation are skipped. Each new image gets the
				// consultation before insertion, so repeated saves insert it only once.
				if(imageVO.getConsultationVO() == null){
					imageVO.setConsultationVO(consultationVO);
					imageService.createImage(imageVO);					
				}
			} catch (SQLException e) {
				// not stored: the next save tries it again
				imageVO.setConsultationVO(null);
				e.printStackTrace();
			}
		}		
	}
	
	
	/**
	 * buildObj
	 * construire l'objet à sauvegarder 
	 */
	private void buildObj(){
		// les données genérales
		if(editTextCas != null && ! editTextCas.getText().toString().isEmpty()){
			// Empty cas and facture leave the previous values. The text fields are copied even
			// when empty.
			consultationVO.setCas(editTextCas.getText().toString());
		}
		if(editTextFacture != null && ! editTextFacture.getText().toString().isEmpty()){
			// validateText has already refused an amount that Integer.parseInt can't read.
			consultationVO.setFacture(Integer.parseInt(editTextFacture.getText().toString()));
		}
		if(editTextNote!= null ){
			consultationVO.setExamen(editTextNote.getText().toString());
		}
		if(editTextDiagnostique != null){
			consultationVO.setDiagnostique(editTextDiagnostique.getText().toString());			
		}
		if(editTextPrescription != null){
			consultationVO.setPrescription(editTextPrescription.getText().toString());
		}
		if(date != null){
			consultationVO.setDate(date);
		}
		// A rendezvous patient takes priority over the patientVO field.
		if(rendezVousVO !=null){
			consultationVO.setPatientVO(rendezVousVO.getPatientVO());
		}else if(patientVO != null){
			consultationVO.setPatientVO(patientVO);
		}
		
	}
	
	/**
	 * Asks for confirmation first. After "yes" it returns with back() whether or not the delete
	 * succeeded.
	 */
	private void deleteConsultation(){
		
		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		AlertDialog.Builder myDialog = MyDialog.create(activity, inflater, getString(R.string.supression_consultation_label),
				getString(R.string.supprimer_consultation_msg_label)+" "
						+consultationVO.getPatientVO().getfullName()
						+getString(R.string.question_label), R.drawable.remove_32);

		myDialog.setNegativeButton(getResources().getString(R.string.no_label),
				null).setPositiveButton(getResources().getString(R.string.yes_label),
				// à la suppresion 													
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							// suppresion de la consultation
							consultationService.deleteConsultation(consultationVO);
							// afficher un toast de sucess
							Toast toast = Toast.makeText(activity,R.string.consultation_succes_label, Toast.LENGTH_LONG);
							toast.show();
						} catch (SQLException e) {
							e.printStackTrace();
						}
						back();
					}
				}).show();
		
	}
	
	
	/**
	 * methode cancelEdit
	 * l'action aprés click sur le boutton
	 *  CANCEL
	 */
	private void cancelEdit() {
		// In create mode cancel leaves the screen. In update mode it only returns to read-only
		// mode.
		if (role != null && role.equals("create")) {
			// terminer la vue courante
			this.back();
		} else if (role != null) {
			this.changeToSaveMode();
		}
	}
	
	
	/**
	 * methode changeToEditMode
	 * la mode EDIT
	 * le boutton Save Actif
	 * le CancelActif
	 * le champs ACtif
	 * le champs EDITABLE
	 */
	private void changeToEditMode(){
		// afficher le boutton SAVE CANCEL
		 buttonDelete.setVisibility(View.INVISIBLE);
		 // Delete and Edit are hidden while editing, so only Save and Cancel act on the form.
		 buttonSave.setVisibility(View.VISIBLE);
		 buttonCancel.setVisibility(View.VISIBLE);
		 buttonEdit.setVisibility(View.INVISIBLE);
		 // rendre les champs editable et actif 
		 setEnabled(true);
	}
	
	/**
	 * methode changeToSaveMode
	 * le mode SAUV
	 * le boutton Save InActif
	 * le CancelINAActif
	 * le champs INActif
	 * le champs NON EDITABLE
	 */
	private void changeToSaveMode(){
		 // masquer le boutton SAVE CANCEL
		 buttonSave.setVisibility(View.INVISIBLE);
		 buttonCancel.setVisibility(View.INVISIBLE);
		 buttonEdit.setVisibility(View.VISIBLE);
		 buttonDelete.setVisibility(View.VISIBLE);
		 // textview
		 if(autoCompleteTextView.getText().toString() != null && ! autoCompleteTextView.getText().toString().isEmpty()){
			 textViewFullName.setText(autoCompleteTextView.getText().toString());
			 textViewFullName.setVisibility(View.VISIBLE);
			 autoCompleteTextView.setVisibility(View.INVISIBLE);
		 }
		 // rendre les champs non editable et non actif 
		 setEnabled(false);
	}

	/**
	 *  form methode 
	 *  changer l'etat des champs 
	 * @param isEnable
	 */
	private void setEnabled(boolean isEnable){
		editTextCas.setEnabled(isEnable);
		editTextNote.setEnabled(isEnable);
		editTextFacture.setEnabled(isEnable);
		editTextPrescription.setEnabled(isEnable);
		imageButtonEditDate.setEnabled(isEnable);
		imageButtonAddPicture.setEnabled(isEnable);
		
		// setFocusableInTouchMode(true) also makes a view focusable. setFocusable(false) below
		// also clears touch-mode focus, so each branch needs only one call.
		if(isEnable){
		editTextCas.setFocusableInTouchMode(isEnable);
		editTextDiagnostique.setFocusableInTouchMode(isEnable);
		editTextNote.setFocusableInTouchMode(isEnable);
		editTextFacture.setFocusableInTouchMode(isEnable);
		editTextPrescription.setFocusableInTouchMode(isEnable);
		imageButtonEditDate.setVisibility(View.VISIBLE);
		imageButtonAddPicture.setVisibility(View.VISIBLE);

		}else{
		editTextCas.setFocusable(isEnable);
		editTextDiagnostique.setFocusable(isEnable);
		editTextNote.setFocusable(isEnable);
		editTextFacture.setFocusable(isEnable);
		editTextPrescription.setFocusable(isEnable);
		imageButtonEditDate.setVisibility(View.INVISIBLE);
		imageButtonAddPicture.setVisibility(View.INVISIBLE);

		}
	}
	
	/*
	 * pour redimensionner un image 
	 */
	Bitmap ShrinkBitmap(String file, int width, int height) {
		BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        // The first pass only reads the image size. No pixels are decoded, so decodeFile returns
        // null here.
        bmpFactoryOptions.inJustDecodeBounds = true;
              Bitmap bitmap = BitmapFactory.decodeFile(file, bmpFactoryOptions);
              // Example: 2000x1500 bounded by 500x500 gives heightRatio 3 and widthRatio 4, so
              // inSampleSize is 4. An image within the bounds keeps the default sample size of 1.
              int heightRatio = (int) Math.ceil(bmpFactoryOptions.outHeight / (float) height);
              int widthRatio = (int) Math.ceil(bmpFactoryOptions.outWidth / (float) width);
              if (heightRatio > 1 || widthRatio > 1) {
                      	if (heightRatio > widthRatio) {
                              bmpFactoryOptions.inSampleSize = heightRatio;
                      	} else {
                              bmpFactoryOptions.inSampleSize = widthRatio;
                      	}
                      } 
              bmpFactoryOptions.inJustDecodeBounds = false;
              // Second pass: decodes the pixels with the chosen sample size. May return null if
              // the file cannot be decoded.
              bitmap = BitmapFactory.decodeFile(file, bmpFactoryOptions);
              	return bitmap;

		
	}
	/**
	 * Adding a patient stops once 10 or more patients exist. If the count query fails, the add
	 * page is opened anyway.
	 */
	@SuppressWarnings("deprecation")
	private void checkLiteVersion(){
		// check le soldes des patients en DB
		List<PatientVO> patientVOs=null;
		try {
			patientVOs =patientService.getAllPatient();

		} catch (SQLException e) {
			e.printStackTrace();
		}
		if(patientVOs !=null && patientVOs.size() >= 10){
			Toast toast = Toast.makeText(activity, R.string.dispoinfullversion_short_msg_label, Toast.LENGTH_LONG);
			toast.show();
		}else{
			// ouvrir la page d'ajout
			goToActivity.goToPatientView(activity, RdvActivity.class, "create", null);
		}		
	}
	//--
	/*
	 * onclick sur une image ajoutée 
	 */
private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

	// Re-encodes the tapped image as PNG and passes the bytes and its position in imagesVOs to
	// ImageActivity.
	@Override
	public void onItemClick(
			AdapterView<?> parent,
			View view,
			int position, long id) {
		// retreive from obj
		Bitmap bmp = imagesVOs.get(position).getBitmapImage();
		// bitmap bytes 
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, IMAGE_QUALITY, stream);
		byte[] byteArray = stream.toByteArray();
		
		// go to activity
		Intent intent = new Intent(activity,
				ImageActivity.class);
		// put to drawable inside intent as byte[]
        intent.putExtra("picture", byteArray);
        intent.putExtra("position", position);
		startActivity(intent);
		
		
	}
};
//--
	

 
	
	
}
